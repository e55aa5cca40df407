/*
 * Handles the reply to submitting a new order. On success, the returned Order is stored on the
 * activity and the pay-info request is issued. An analytics event records the order amount, and
 * the order type, creation time and, when present, the delivery address are saved to preferences.
 * The shopping cart is then emptied and a "shopping_cart_changed" broadcast is sent. On failure,
 * server codes map to toasts, except a paused store, which gets a dialog leading to the store
 * list.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

public class OrderSubmitCallback implements ResponseCallback {
    final WXPayEntryActivity activity;

    public OrderSubmitCallback(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        // Unlike the failure paths, success does not dismiss the progress indicator here.
        if (obj != null) {
            Gson gson = new Gson();
            WXPayEntryActivity.setOrder(activity, gson.fromJson(gson.toJson(obj), Order.class));

            // The order has to be stored first, since the analytics line below reads it back
            // through getOrder.
            WXPayEntryActivity.requestPayInfoFrom(activity, false);

            Map<String, String> params = new HashMap<String, String>();
            params.put("order_money", String.valueOf(WXPayEntryActivity.getOrder(activity).getOrder_money()));
            MobclickAgent.onEvent(activity, "order_num", params);

            AppPreferences.setOrderType(activity.getApplicationContext(), WXPayEntryActivity.getOrderType(activity));
            // Creation time is saved in epoch milliseconds.
            AppPreferences.setLastOrderCreateTime(activity.getApplicationContext(), System.currentTimeMillis());
            if (WXPayEntryActivity.getAddress(activity) != null) {
                AppPreferences.saveDeliveryAddress(activity.getApplicationContext(), WXPayEntryActivity.getAddress(activity));
            }
            // The cart is cleared only on success, so a rejected submit leaves the cart as it was.
            ShoppingCart.getInstance(activity.getApplicationContext()).clearCart();
            WXPayEntryActivity.getBroadcastManager(activity).sendBroadcast(new Intent("shopping_cart_changed"));
        }
    }

    @Override
    public void onFailure(String code, String message) {
        WXPayEntryActivity.dismissProgress(activity);
        if (!TextUtils.isEmpty(code)) {
            if (code.equals("product_stockout")) {
                Toast.makeText(activity, "水果已售罄", Toast.LENGTH_SHORT).show();
            } else if (code.equals("product_exceed_quota_num")) {
                // For quota errors, the server's own message is shown as it is, and an empty
                // message shows nothing.
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            } else if (code.equals("product_not_empty")) {
                Toast.makeText(activity, "水果不能为空", Toast.LENGTH_SHORT).show();
            } else if (code.equals("address_to_be_outside")) {
                Toast.makeText(activity, "抱歉，当前地址不在配送范围内", Toast.LENGTH_SHORT).show();
            } else if (code.equals("appointment_delivery_date_error")) {
                Toast.makeText(activity, "预约提货日期错误", Toast.LENGTH_SHORT).show();
            } else if (code.equals("store_status_pause")) {
                // A paused store gets a confirm dialog instead of a toast;
                // OrderSubmitDialogCallback handles its buttons.
                new MaterialDialog.Builder(activity)
                        .theme(Theme.LIGHT)
                        .title("提示")
                        .content("当前提货点已暂停营业，暂时无法下单，如您确实需要购买，请选择别的提货点下单！")
                        .positiveText("确认")
                        .negativeText("取消")
                        .callback(new OrderSubmitDialogCallback(this)).show();
            } else {
                // Any unrecognized code falls through to a generic system-error toast.
                Toast.makeText(activity, "系统异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(String message) {
        // This overload carries no code and is always reported as a connection failure.
        WXPayEntryActivity.dismissProgress(activity);
        Toast.makeText(activity, "网络连接失败,请重试", Toast.LENGTH_SHORT).show();
    }
}
