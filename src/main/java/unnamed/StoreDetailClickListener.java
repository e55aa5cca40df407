/*
 * Click handler on the store detail screen that asks the activity to request the store data again
 * through requestStore.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.activity.StoreDetailActivity;

public class StoreDetailClickListener implements View.OnClickListener {

    final StoreDetailActivity activity;

    public StoreDetailClickListener(StoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StoreDetailActivity.requestStore(activity);
    }
}
