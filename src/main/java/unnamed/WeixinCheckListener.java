/*
 * Checked-change handler for WXPayEntryActivity's WeChat option. When it becomes checked, it first
 * sets the activity's pay type to PAY_TYPE_WEIXIN and then calls selectWeixin, in that order.
 */
package unnamed;

import android.widget.CompoundButton;

import com.quatedor.customer.wxapi.WXPayEntryActivity;

public class WeixinCheckListener implements CompoundButton.OnCheckedChangeListener {
    final WXPayEntryActivity activity;

    public WeixinCheckListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked transition acts, so unchecking is ignored.
        if (isChecked) {
            WXPayEntryActivity.setPayType(activity, WXPayEntryActivity.PAY_TYPE_WEIXIN);
            WXPayEntryActivity.selectWeixin(activity);
        }
    }
}
