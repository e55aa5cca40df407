/*
 * Click handler that takes one view out of a ViewGroup and then calls
 * PaySuccessActivity.showShareDialogOf; the activity, group and view are fixed at construction.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.quatedor.customer.ui.activity.PaySuccessActivity;

/**
 * Removes the given view from its group first, then opens the pay-success screen's share dialog.
 */
public class RemoveViewAndShareListener implements View.OnClickListener {

    final PaySuccessActivity activity;
    final ViewGroup group;
    final View view;

    public RemoveViewAndShareListener(PaySuccessActivity activity, ViewGroup group, View view) {
        this.activity = activity;
        this.group = group;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // removeView does nothing for a view that is no longer a child, so a second click only
        // opens the dialog again.
        group.removeView(view);
        PaySuccessActivity.showShareDialogOf(activity);
    }
}
