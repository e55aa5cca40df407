/*
 * Handles the store list request. Success hides the error and loading views, makes the recycler
 * view visible and, for a non-null response, converts it through Gson into a list of Store using
 * StoreListTypeToken, then refreshes the list. A failure with a code hides loading and the error
 * view; a message-only failure hides loading and shows the network error.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.quatedor.customer.ui.activity.StoreListActivity;

public class StoreListLoadCallback implements ResponseCallback {

    final StoreListActivity activity;

    public StoreListLoadCallback(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        StoreListActivity.hideNetError(activity);
        StoreListActivity.hideLoading(activity);
        Gson gson = new Gson();
        if (StoreListActivity.getRecyclerView(activity).getVisibility() == View.GONE)
            StoreListActivity.getRecyclerView(activity).setVisibility(View.VISIBLE);
        if (response != null) {
            StoreListActivity.setStores(activity, gson.fromJson(gson.toJson(response), new StoreListTypeToken(this).getType()));
            StoreListActivity.refreshStores(activity);
        }
    }

    @Override
    public void onFailure(String code, String message) {
        StoreListActivity.hideLoading(activity);
        StoreListActivity.hideNetError(activity);
    }

    @Override
    public void onFailure(String message) {
        StoreListActivity.hideLoading(activity);
        StoreListActivity.showNetError(activity);
    }
}
