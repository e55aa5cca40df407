/*
 * Selects the third refund reason on ApplyRefoundActivity when its box is checked. It resets the
 * reasons, re-checks the third box, stores its fixed string, and clears focus and text from the
 * other-content field.
 */
package unnamed;

import android.widget.CompoundButton;

import com.quatedor.customer.ui.activity.ApplyRefoundActivity;

public class RefundReasonCheaperElsewhereListener implements CompoundButton.OnCheckedChangeListener {
    final ApplyRefoundActivity activity;

    public RefundReasonCheaperElsewhereListener(final ApplyRefoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An uncheck event falls through with no effect on the stored reason.
        if (isChecked) {
            ApplyRefoundActivity.resetReasons(activity);
            ApplyRefoundActivity.getOtherContentEdit(activity).clearFocus();
            ApplyRefoundActivity.getReasonThirdCheck(activity).setChecked(true);

            ApplyRefoundActivity.setReason(activity, "其他家更便宜,且东西不比这差");

            ApplyRefoundActivity.getOtherContentEdit(activity).setText("");
        }
    }
}
