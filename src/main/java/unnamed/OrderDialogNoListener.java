package unnamed;

import android.app.Dialog;
import android.view.View;

import com.quatedor.customer.ui.activity.OrderDetailActivity;

/**
 * Dismisses the dialog first, then calls shareVia with 0; the yes listener passes 1.
 */
public class OrderDialogNoListener implements View.OnClickListener {

    final OrderDetailActivity activity;
    final Dialog dialog;

    public OrderDialogNoListener(OrderDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        OrderDetailActivity.shareVia(activity, 0);
    }
}
