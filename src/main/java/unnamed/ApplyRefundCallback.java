/*
 * Handles the result of an API call made from ApplyRefoundActivity, reaching the activity's state
 * only through its static accessors. On success it closes the progress dialog, broadcasts
 * "order_pay" and finishes with a result. Both failures close the dialog, and only the
 * one-argument failure adds a toast.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.quatedor.customer.ui.activity.ApplyRefoundActivity;

public class ApplyRefundCallback implements ApiCallback {
    final ApplyRefoundActivity activity;

    public ApplyRefundCallback(final ApplyRefoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        ApplyRefoundActivity.dismissDialogOf(activity, ApplyRefoundActivity.getProgressDialog(activity));
        // The broadcast goes out before finish(), while the activity is still alive to reach its
        // broadcast manager.
        ApplyRefoundActivity.getBroadcastManager(activity).sendBroadcast(new Intent("order_pay"));

        // The caller receives result code 1 with an empty Intent in onActivityResult.
        Intent intent = new Intent();
        //  传递状态码
        activity.setResult(1, intent);
        activity.finish();
    }

    @Override
    public void onFailure(String message, String object1) {
        // A server-side failure only closes the dialog. No message is shown and the activity stays
        // open.
        ApplyRefoundActivity.dismissDialogOf(activity, ApplyRefoundActivity.getProgressDialog(activity));
    }

    @Override
    public void onFailure(String message) {
        ApplyRefoundActivity.dismissDialogOf(activity, ApplyRefoundActivity.getProgressDialog(activity));
        Toast.makeText(activity, "网络连接失败,请重试", Toast.LENGTH_SHORT).show();
    }
}
