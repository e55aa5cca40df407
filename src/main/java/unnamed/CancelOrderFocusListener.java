/*
 * Selects the "other" reason on CancelOrderActivity whenever the view it is attached to gains
 * focus, after first resetting the reasons.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.activity.CancelOrderActivity;

public class CancelOrderFocusListener implements View.OnFocusChangeListener {
    final CancelOrderActivity activity;

    public CancelOrderFocusListener(final CancelOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus changes nothing, and the current reason stays as it was.
        if (hasFocus) {
            CancelOrderActivity.resetReasons(activity);
            CancelOrderActivity.getReasonOtherCheck(activity).setChecked(true);
        }
    }
}
