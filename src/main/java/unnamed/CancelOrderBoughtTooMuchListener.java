/*
 * Reacts to the first reason checkbox on CancelOrderActivity. When it becomes checked, it clears
 * the other-content field's focus and text, resets the reasons, re-checks the first box and stores
 * its fixed reason string.
 */
package unnamed;

import android.widget.CompoundButton;

import com.quatedor.customer.ui.activity.CancelOrderActivity;

public class CancelOrderBoughtTooMuchListener implements CompoundButton.OnCheckedChangeListener {
    final CancelOrderActivity activity;

    public CancelOrderBoughtTooMuchListener(final CancelOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks are ignored, so only a box becoming selected changes the stored reason.
        if (isChecked) {
            CancelOrderActivity.getOtherContentEdit(activity).clearFocus();
            CancelOrderActivity.resetReasons(activity);
            CancelOrderActivity.getReasonFirstCheck(activity).setChecked(true);

            CancelOrderActivity.setReason(activity, "买多了");

            CancelOrderActivity.getOtherContentEdit(activity).setText("");
        }
    }

}
