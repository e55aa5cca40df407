/*
 * Runs the Alipay SDK payment for the given order string and hands the raw result string to the
 * activity's handler as message 1, where PayResultHandler parses it.
 */
package unnamed;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.quatedor.customer.wxapi.WXPayEntryActivity;

//支付宝调用
public class AlipayRunnable implements Runnable {
    final WXPayEntryActivity activity;
    final String payInfo;

    public AlipayRunnable(WXPayEntryActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo);
        // PayTask.pay waits for the payment to finish, so the result goes back through the handler
        // to reach the UI thread.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        WXPayEntryActivity.getHandler(activity).sendMessage(msg);
    }
}
