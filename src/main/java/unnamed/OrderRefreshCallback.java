/*
 * Reloads the current order after a refresh request. The reply is turned into an Order through a
 * Gson JSON round trip, stored on the activity and shown via refreshOrder. A failure with a server
 * code only dismisses the progress indicator, while a failure without a code also shows a toast.
 */
package unnamed;

import android.widget.Toast;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.wxapi.WXPayEntryActivity;

public class OrderRefreshCallback implements ResponseCallback {
    final WXPayEntryActivity activity;

    public OrderRefreshCallback(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        WXPayEntryActivity.dismissProgress(activity);
        Gson gson = new Gson();
        // The order must be stored before refreshOrder is called, because refreshing reads the
        // activity's current order.
        WXPayEntryActivity.setOrder(activity, gson.fromJson(gson.toJson(obj), Order.class));
        WXPayEntryActivity.refreshOrder(activity);
    }

    @Override
    public void onFailure(String code,String message) {
        WXPayEntryActivity.dismissProgress(activity);
    }

    @Override
    public void onFailure(String message) {
        WXPayEntryActivity.dismissProgress(activity);
        Toast.makeText(activity, "订单刷新失败", Toast.LENGTH_SHORT).show();
    }
}
