package unnamed;

import android.app.Dialog;
import android.view.View;

import com.quatedor.customer.ui.activity.GroupBuyingDetailActivity;

/**
 * First option of a dialog. It dismisses the dialog before calling shareTo with index 0.
 */
public class GroupBuyingFirstOptionListener implements View.OnClickListener {
    final GroupBuyingDetailActivity activity;
    final Dialog dialog;

    public GroupBuyingFirstOptionListener(GroupBuyingDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        GroupBuyingDetailActivity.shareTo(activity, 0);
    }
}
