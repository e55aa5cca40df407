/*
 * Selects the second refund reason on ApplyRefoundActivity when its box is checked. It resets the
 * reasons, clears focus and text from the other-content field, re-checks the box and stores its
 * fixed string.
 */
package unnamed;

import android.widget.CompoundButton;

import com.quatedor.customer.ui.activity.ApplyRefoundActivity;

public class RefundReasonChangedMindListener implements CompoundButton.OnCheckedChangeListener {
    final ApplyRefoundActivity activity;

    public RefundReasonChangedMindListener(final ApplyRefoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // resetReasons runs before clearFocus here, unlike in the bought-too-much listener.
            ApplyRefoundActivity.resetReasons(activity);
            ApplyRefoundActivity.getOtherContentEdit(activity).clearFocus();
            ApplyRefoundActivity.getReasonSecondCheck(activity).setChecked(true);

            ApplyRefoundActivity.setReason(activity, "后悔了,不想要了");

            ApplyRefoundActivity.getOtherContentEdit(activity).setText("");
        }
    }
}
