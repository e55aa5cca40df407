/*
 * Selects the second cancel reason on CancelOrderActivity when its box is checked. It resets the
 * reasons, clears focus and text from the other-content field, re-checks the second box and stores
 * its fixed string.
 */
package unnamed;

import android.widget.CompoundButton;

import com.quatedor.customer.ui.activity.CancelOrderActivity;

public class CancelOrderChangedMindListener implements CompoundButton.OnCheckedChangeListener {
    final CancelOrderActivity activity;

    public CancelOrderChangedMindListener(final CancelOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Here resetReasons runs before clearFocus, the reverse of the order in the
            // bought-too-much listener.
            CancelOrderActivity.resetReasons(activity);
            CancelOrderActivity.getOtherContentEdit(activity).clearFocus();
            CancelOrderActivity.getReasonSecondCheck(activity).setChecked(true);

            CancelOrderActivity.setReason(activity, "后悔了,不想要了");

            CancelOrderActivity.getOtherContentEdit(activity).setText("");
        }
    }
}
