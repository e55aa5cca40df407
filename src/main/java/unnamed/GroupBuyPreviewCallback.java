/*
 * Response callback for the group-buy order preview on WXPayEntryActivity. Every outcome dismisses
 * the progress dialog first. Success replaces the stored order with the reply and redraws the
 * delivery choices from it; failures show a toast chosen by error code, or a network hint.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.wxapi.WXPayEntryActivity;

public class GroupBuyPreviewCallback implements ResponseCallback {
    final WXPayEntryActivity activity;

    public GroupBuyPreviewCallback(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        // Progress is dismissed first, then the body replaces the stored order.
        WXPayEntryActivity.dismissProgress(activity);
        Gson gson = new Gson();
        // The untyped reply is written back to JSON and read again as an Order, which turns it
        // into the bean.
        WXPayEntryActivity.setOrder(activity, gson.fromJson(gson.toJson(obj), Order.class));
        // Allowed dates and times are copied from the new order before refreshDeliveryTime redraws
        // them.
        WXPayEntryActivity.setDeliveryDates(activity, WXPayEntryActivity.getOrder(activity).getAllow_delivery_date());
        WXPayEntryActivity.setDeliveryTimes(activity, WXPayEntryActivity.getOrder(activity).getAllow_delivery_time());
        WXPayEntryActivity.refreshDeliveryTime(activity);
    }

    @Override
    public void onFailure(String code,String message) {
        // This runs before the code check, so a null or empty code still closes the progress
        // dialog.
        WXPayEntryActivity.dismissProgress(activity);
        // A null or empty code shows nothing. Codes not matched below get a generic error toast.
        if (!TextUtils.isEmpty(code)) {
            if (code.equals("product_stockout")) {
                ToastUtils.showToast(activity, "水果缺货");
            } else if (code.equals("product_exceed_quota_num")) {
                // The quota code is the only one that shows the server's message, and an empty
                // message shows nothing at all.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(activity, message);
                }
            } else if (code.equals("product_not_empty")) {
                ToastUtils.showToast(activity, "水果为空");
            }  else {
                ToastUtils.showToast(activity, "系统异常");
            }
        }
    }

    @Override
    public void onFailure(String message) {
        // Network failure closes progress and asks the user to check the connection.
        WXPayEntryActivity.dismissProgress(activity);
        ToastUtils.showToast(activity, "连接失败,请检查网络重试");
    }
}
