/*
 * Click handler for WXPayEntryActivity's store hint. It removes the hint view the activity holds
 * from the given container, then updates one saved preference and one flag on the activity.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.quatedor.customer.wxapi.WXPayEntryActivity;

public class StoreHintCloseListener implements View.OnClickListener {
    final WXPayEntryActivity activity;
    final ViewGroup container;

    public StoreHintCloseListener(WXPayEntryActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Removes the hint and clears the first-take-order preference, so StoreTabListener will not
     * show the hint again. The shown flag is reset too.
     */
    @Override
    public void onClick(View v) {
        // The hint view is fetched at click time; if it is not a child of container, removeView
        // does nothing.
        container.removeView(WXPayEntryActivity.getStoreHintView(activity));
        AppPreferences.setFirstTakeOrder(activity.getApplicationContext(), false);
        WXPayEntryActivity.setStoreHintShown(activity, false);
    }
}
