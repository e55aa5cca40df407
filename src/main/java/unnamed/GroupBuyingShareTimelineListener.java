/*
 * Share-dialog button handler that differs from the session handler only in the scene. After
 * closing its dialog it calls GroupBuyingDetailActivity.shareTo with WechatShare.SCENE_TIMELINE,
 * so a throw from shareTo still leaves the dialog closed.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.quatedor.customer.ui.activity.GroupBuyingDetailActivity;

/**
 * Share dialog's WeChat timeline button. It dismisses the dialog before calling shareTo with index 1.
 */
public class GroupBuyingShareTimelineListener implements View.OnClickListener {
    final GroupBuyingDetailActivity activity;
    final Dialog dialog;

    public GroupBuyingShareTimelineListener(GroupBuyingDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        GroupBuyingDetailActivity.shareTo(activity, WechatShare.SCENE_TIMELINE);
    }
}
