/*
 * When the delivery option is checked, this records "to_delivery" as the order type, switches the
 * screen to delivery mode, recomputes prices and hides the store pickup hint, in that order.
 * Unchecking the option is ignored.
 */
package unnamed;

import android.widget.CompoundButton;

import com.quatedor.customer.wxapi.WXPayEntryActivity;

public class DeliveryTabListener implements CompoundButton.OnCheckedChangeListener {
    final WXPayEntryActivity activity;

    public DeliveryTabListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            WXPayEntryActivity.setOrderType(activity, "to_delivery");
            WXPayEntryActivity.selectToDelivery(activity);
            WXPayEntryActivity.updatePrices(activity);
            WXPayEntryActivity.dismissStoreHint(activity);
        }
    }
}
