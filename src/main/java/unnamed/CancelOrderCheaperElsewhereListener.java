/*
 * Selects the third cancel reason on CancelOrderActivity when its box is checked. It resets the
 * reasons, re-checks the third box, stores its fixed reason string, and clears focus and text from
 * the other-content field.
 */
package unnamed;

import android.widget.CompoundButton;

import com.quatedor.customer.ui.activity.CancelOrderActivity;

public class CancelOrderCheaperElsewhereListener implements CompoundButton.OnCheckedChangeListener {
    final CancelOrderActivity activity;

    public CancelOrderCheaperElsewhereListener(final CancelOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An uncheck event falls through with no effect.
        if (isChecked) {
            CancelOrderActivity.resetReasons(activity);
            CancelOrderActivity.getOtherContentEdit(activity).clearFocus();
            CancelOrderActivity.getReasonThirdCheck(activity).setChecked(true);

            CancelOrderActivity.setReason(activity, "其他家更便宜,且东西不比这差");

            CancelOrderActivity.getOtherContentEdit(activity).setText("");
        }
    }
}
