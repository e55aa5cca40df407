/*
 * Checked-change listener for the "other" cancel reason, working through CancelOrderActivity's
 * static helpers: the preset reasons are reset, the other box is set checked and the stored reason
 * becomes empty text.
 */
package unnamed;

import android.widget.CompoundButton;

import com.quatedor.customer.ui.activity.CancelOrderActivity;

/**
 * On check, makes "other" the only selected reason and drops any preset label, so no preset text
 * stays stored.
 */
public class CancelOrderOtherReasonListener implements CompoundButton.OnCheckedChangeListener {
    final CancelOrderActivity activity;

    public CancelOrderOtherReasonListener(final CancelOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking is ignored, so the stored reason is left as it was.
        if (isChecked) {
            CancelOrderActivity.resetReasons(activity);
            CancelOrderActivity.getReasonOtherCheck(activity).setChecked(true);

            CancelOrderActivity.setReason(activity, "");
        }
    }
}
