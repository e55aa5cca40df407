package unnamed;

import android.app.Dialog;
import android.view.View;

import com.quatedor.customer.ui.activity.GroupBuyingDetailActivity;

/**
 * Second option of a dialog. It dismisses the dialog before calling shareTo with index 1.
 */
public class GroupBuyingSecondOptionListener implements View.OnClickListener {
    final GroupBuyingDetailActivity activity;
    final Dialog dialog;

    public GroupBuyingSecondOptionListener(GroupBuyingDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        GroupBuyingDetailActivity.shareTo(activity, 1);
    }
}
