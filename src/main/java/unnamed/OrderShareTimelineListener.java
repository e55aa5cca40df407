/*
 * Share option for the timeline scene in OrderDetailActivity's share dialog. It holds the activity
 * and the dialog and runs the share through the activity's static shareVia.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.quatedor.customer.ui.activity.OrderDetailActivity;

/**
 * Dismisses the dialog first, then calls shareVia with 1, the WeChat timeline; the session listener passes 0.
 */
public class OrderShareTimelineListener implements View.OnClickListener {

    final OrderDetailActivity activity;
    final Dialog dialog;

    public OrderShareTimelineListener(OrderDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before sharing, so the dialog does not stay open behind the share flow.
        dialog.dismiss();
        OrderDetailActivity.shareVia(activity, WechatShare.SCENE_TIMELINE);
    }
}
