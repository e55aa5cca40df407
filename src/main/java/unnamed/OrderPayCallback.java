/*
 * Handles the server's reply to a pay request for the current order. A successful reply is turned
 * into an Order through a Gson JSON round trip and stored on the activity. If money is still
 * unpaid, the activity's payment flow starts; otherwise the success screen opens and a "no_pay"
 * analytics event is logged. Known error codes map to specific toasts, and a failure without a
 * code is reported as a network problem.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

public class OrderPayCallback implements ResponseCallback {
    final WXPayEntryActivity activity;

    public OrderPayCallback(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        WXPayEntryActivity.dismissProgress(activity);
        Gson gson = new Gson();
        // A null reply only dismisses the progress indicator, and no screen changes follow.
        if (obj != null) {
            WXPayEntryActivity.setOrder(activity, gson.fromJson(gson.toJson(obj), Order.class));
            // Unpaid money of 0 or less skips the payment SDK entirely and treats the order as
            // already paid.
            if (WXPayEntryActivity.getOrder(activity).getUnpaid_money() > 0) {
                WXPayEntryActivity.startPayment(activity);
            } else {
                WXPayEntryActivity.openPaySuccess(activity);

                // The event is tagged "no_pay" so these orders can be told apart from paid ones,
                // which PayResultHandler logs under "aliy_pay".
                Map<String, String> params = new HashMap<String, String>();
                params.put("pay_type", "no_pay");
                MobclickAgent.onEvent(activity, "order_num", params);
            }
        }
    }

    @Override
    public void onFailure(String code,String message) {
        WXPayEntryActivity.dismissProgress(activity);
        // A null or empty code shows no toast at all, though the progress indicator was still
        // dismissed above.
        if (!TextUtils.isEmpty(code)) {
            if (code.equals("order_not_exist")) {
                Toast.makeText(activity, "订单错误", Toast.LENGTH_SHORT).show();
            } else if (code.equals("coupon_exception")) {
                Toast.makeText(activity, "优惠券不存在", Toast.LENGTH_SHORT).show();
            } else if (code.equals("order_user_error")) {
                Toast.makeText(activity, "优惠券错误", Toast.LENGTH_SHORT).show();
            } else if (code.equals("coupon_user_error")) {
                Toast.makeText(activity, "优惠券错误", Toast.LENGTH_SHORT).show();
            } else if (code.equals("coupon_used")) {
                Toast.makeText(activity, "该优惠券已使用", Toast.LENGTH_SHORT).show();
            } else if (code.equals("coupon_range_error")) {
                Toast.makeText(activity, "当前优惠券不能用于APP", Toast.LENGTH_SHORT).show();
            }else if (code.equals("coupon_expired")) {
                Toast.makeText(activity, "优惠券已过期", Toast.LENGTH_SHORT).show();
            }else if (code.equals("pay_mode_error")) {
                Toast.makeText(activity, "支付方式错误", Toast.LENGTH_SHORT).show();
            }else if (code.equals("prepay_id_error")) {
                Toast.makeText(activity, "微信支付调用失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "系统异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(String message) {
        WXPayEntryActivity.dismissProgress(activity);
        // This overload receives no code and always shows the connection-failure toast.
        Toast.makeText(activity, "网络连接失败,请重试", Toast.LENGTH_SHORT).show();
    }
}
