/*
 * When the store pickup option is checked, this records "to_store" as the order type, switches the
 * screen to pickup mode and recomputes prices. It may then show the store hint; unchecking the
 * option is ignored.
 */
package unnamed;

import android.widget.CompoundButton;

import com.quatedor.customer.wxapi.WXPayEntryActivity;

public class StoreTabListener implements CompoundButton.OnCheckedChangeListener {
    final WXPayEntryActivity activity;

    public StoreTabListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            WXPayEntryActivity.setOrderType(activity, "to_store");
            WXPayEntryActivity.selectToStore(activity);
            WXPayEntryActivity.updatePrices(activity);
            // The hint needs all four conditions at once, so it stays hidden when the window has
            // no focus yet, the preference check fails, or the hint is already on screen.
            if (WXPayEntryActivity.isWindowFocused(activity) && AppPreferences.isFirstTakeOrder(activity.getApplicationContext()) && !WXPayEntryActivity.isStoreHintShown(activity) && WXPayEntryActivity.getOrderType(activity).equals("to_store")) {
                WXPayEntryActivity.showStoreHint(activity);
            }
        }
    }
}
