/*
 * Share-dialog button handler that holds the activity and its dialog. It closes that dialog and
 * then calls shareTo with WechatShare.SCENE_SESSION. Because dismissal comes first, the dialog is
 * already gone if shareTo throws.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.quatedor.customer.ui.activity.GroupBuyingDetailActivity;

/**
 * Share dialog's WeChat chat button. It dismisses the dialog before calling shareTo with index 0.
 */
public class GroupBuyingShareSessionListener implements View.OnClickListener {
    final GroupBuyingDetailActivity activity;
    final Dialog dialog;

    public GroupBuyingShareSessionListener(GroupBuyingDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        GroupBuyingDetailActivity.shareTo(activity, WechatShare.SCENE_SESSION);
    }
}
