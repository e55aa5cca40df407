package unnamed;

import android.app.Dialog;
import android.view.View;

import com.quatedor.customer.ui.activity.PaySuccessActivity;

/**
 * Dismisses the dialog first, then calls handleAction with 0; the yes listener passes 1.
 */
public class PaySuccessNoListener implements View.OnClickListener {

    final PaySuccessActivity activity;
    final Dialog dialog;

    public PaySuccessNoListener(PaySuccessActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PaySuccessActivity.handleAction(activity, 0);
    }
}
