/*
 * Response callback for changing the pickup date or delivery time on WXPayEntryActivity. Success
 * goes straight on to requestPayInfoFrom. Both failure paths close the progress dialog and show a
 * toast, chosen either by error code or as a network hint.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.quatedor.customer.wxapi.WXPayEntryActivity;

/**
 * Handles the reply to changing the order's pickup date or delivery time. Success moves on to
 * fetching pay info.
 */
public class DeliveryDateUpdateCallback implements ResponseCallback {
    final WXPayEntryActivity activity;

    public DeliveryDateUpdateCallback(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    /**
     * Unlike the failure paths, success does not dismiss the progress dialog here.
     */
    @Override
    public void onSuccess(Object obj) {
        // The body is ignored and the stored order is not replaced. Only the pay-info request
        // follows.
        WXPayEntryActivity.requestPayInfoFrom(activity, false);
    }

    @Override
    public void onFailure(String code,String message) {
        // This runs before the code check, so even an empty code, which shows no toast, still
        // closes the progress dialog.
        WXPayEntryActivity.dismissProgress(activity);
        // A null or empty code shows nothing. Codes not matched below get a generic error toast.
        if (!TextUtils.isEmpty(code)) {
            // Codes are matched exactly, and the server's message text is never shown on this
            // path.
            if (code.equals("order_status_error")) {
                Toast.makeText(activity, "订单状态异常", Toast.LENGTH_SHORT).show();
            } else if (code.equals("order_is_close")) {
                Toast.makeText(activity, "订单已关闭", Toast.LENGTH_SHORT).show();
            }else if (code.equals("appointment_delivery_date_error")){
                Toast.makeText(activity, "提货日期错误", Toast.LENGTH_SHORT).show();
            } else if (code.equals("order_not_exist")) {
                Toast.makeText(activity, "订单错误", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "系统异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(String message) {
        // Network failure shows the retry toast and closes progress.
        Toast.makeText(activity, "网络连接失败,请重试", Toast.LENGTH_SHORT).show();
        // Here the toast comes before the dismissal, the reverse of the order used for coded
        // failures.
        WXPayEntryActivity.dismissProgress(activity);
    }
}
