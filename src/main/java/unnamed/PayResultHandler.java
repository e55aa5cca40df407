/*
 * Receives Alipay results posted by AlipayRunnable and acts on them on the UI thread. For message
 * 1, it first broadcasts "order_pay", then parses the raw result string with PayResult and
 * branches on its status. On success, it logs an analytics event with the paid amount. It then
 * opens either the group-buy detail screen (when the activity flag is "group_buy") or the pay
 * success screen, and closes this activity in both cases. Any other status goes to the failure
 * branch.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.ui.activity.GroupBuyingDetailActivity;
import com.quatedor.customer.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝调用响应handler
 */

public class PayResultHandler extends Handler {
    final WXPayEntryActivity activity;

    public PayResultHandler(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what == 1 is handled; any other message is ignored.
        switch (msg.what) {

            case 1:
                // The broadcast is sent before the status check, so listeners hear about every
                // payment attempt, whether it succeeded or not.
                WXPayEntryActivity.getBroadcastManager(activity).sendBroadcast(new Intent("order_pay"));

                PayResult payResult = new PayResult((String) msg.obj);

                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("pay_type", "aliy_pay");
                    // The logged amount is the order's unpaid money as it is stored on the
                    // activity at this moment.
                    params.put("pay_money", String.valueOf(WXPayEntryActivity.getOrder(activity).getUnpaid_money()));
                    MobclickAgent.onEvent(activity, "order_num", params);

                    // getFlag must not return null here, since equals is called on its result.
                    if (WXPayEntryActivity.getFlag(activity).equals("group_buy")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", WXPayEntryActivity.getOrder(activity));
                        GroupBuyingDetailActivity.start(activity, bundle);
                        activity.finish();
                        // Returning early skips the generic success screen and the second finish
                        // call below.
                        return;
                    }
                    WXPayEntryActivity.openPaySuccess(activity);
                    activity.finish();

                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    // On failure, group-buy orders stay on this screen and others open order
                    // detail. Either way the pay button is re-enabled and restyled.
                    if (!WXPayEntryActivity.getFlag(activity).equals("group_buy")) {
                        WXPayEntryActivity.openOrderDetail(activity);
                    }
                    WXPayEntryActivity.getPayButton(activity).setEnabled(true);
                    WXPayEntryActivity.getPayButton(activity).setBackgroundResource(R.drawable.rectangle_red_with_corner);
                    WXPayEntryActivity.getPayButton(activity).setTextColor(activity.getResources().getColor(R.color.white));
                }
                break;

        }
    }
}
