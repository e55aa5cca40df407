/*
 * Reacts to the first refund reason box on ApplyRefoundActivity. When it becomes checked, it
 * clears the other-content field's focus and text, resets the reasons, re-checks the first box and
 * stores its fixed reason string.
 */
package unnamed;

import android.widget.CompoundButton;

import com.quatedor.customer.ui.activity.ApplyRefoundActivity;

public class RefundReasonBoughtTooMuchListener implements CompoundButton.OnCheckedChangeListener {
    final ApplyRefoundActivity activity;

    public RefundReasonBoughtTooMuchListener(final ApplyRefoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck events are ignored, so only a selection changes the stored reason.
        if (isChecked) {
            ApplyRefoundActivity.getOtherContentEdit(activity).clearFocus();
            ApplyRefoundActivity.resetReasons(activity);
            ApplyRefoundActivity.getReasonFirstCheck(activity).setChecked(true);

            ApplyRefoundActivity.setReason(activity, "买多了");

            ApplyRefoundActivity.getOtherContentEdit(activity).setText("");
        }
    }

}
