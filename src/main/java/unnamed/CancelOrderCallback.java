/*
 * Handles the result of an API call made from CancelOrderActivity through the activity's static
 * accessors. Success closes the progress dialog, broadcasts "order_pay" and finishes with result
 * code 1. Both failures close the dialog, and only the network failure adds a retry toast.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.quatedor.customer.ui.activity.CancelOrderActivity;

public class CancelOrderCallback implements  ApiCallback {
    final CancelOrderActivity activity;

    public CancelOrderCallback(final CancelOrderActivity activity) {
        this.activity = activity;
    }

    @Override

    public void onSuccess(Object object) {
        CancelOrderActivity.dismissDialogOf(activity, CancelOrderActivity.getProgressDialog(activity));
        // The broadcast is sent before finish(), while the activity can still reach its broadcast
        // manager.
        CancelOrderActivity.getBroadcastManager(activity).sendBroadcast(new Intent("order_pay"));

        Intent intent = new Intent();
        //  传递状态码
        activity.setResult(1, intent);
        activity.finish();
    }
    @Override
    public void onFailure(String message, String object1) {
        // A server-side failure gives no feedback beyond closing the dialog, and the screen stays
        // open.
        CancelOrderActivity.dismissDialogOf(activity, CancelOrderActivity.getProgressDialog(activity));
    }

   @Override
    public void onFailure(String message) {
        CancelOrderActivity.dismissDialogOf(activity, CancelOrderActivity.getProgressDialog(activity));
        Toast.makeText(activity, "网络连接失败,请重试", Toast.LENGTH_SHORT).show();
    }
}
