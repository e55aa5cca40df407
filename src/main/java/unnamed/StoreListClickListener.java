/*
 * Retry click handler for the store list: shows loading, hides the network error stub and reloads
 * the stores, so the error view is gone while the request runs.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.activity.StoreListActivity;

public class StoreListClickListener implements View.OnClickListener {

    final StoreListActivity activity;

    public StoreListClickListener(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StoreListActivity.showLoadingView(activity);
        StoreListActivity.getNetErrorStub(activity).setVisibility(View.GONE);
        StoreListActivity.reloadStores(activity);
    }
}
