package unnamed;

import android.app.Dialog;
import android.view.View;

import com.quatedor.customer.ui.activity.PaySuccessActivity;

/**
 * Dismisses the dialog first, then calls handleAction with 1; the no listener passes 0.
 */
public class PaySuccessYesListener implements View.OnClickListener {

    final PaySuccessActivity activity;
    final Dialog dialog;

    public PaySuccessYesListener(PaySuccessActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PaySuccessActivity.handleAction(activity, 1);
    }
}
