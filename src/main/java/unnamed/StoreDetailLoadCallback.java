/*
 * Handles the store detail request. Success reveals the body layout and hides the loading stub
 * when it exists, then, for a non-null response, converts it to a Store, keeps it on the activity
 * and renders it with showStore. Both failure variants show the network error view.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Store;
import com.quatedor.customer.ui.activity.StoreDetailActivity;

public class StoreDetailLoadCallback implements ResponseCallback {

    final StoreDetailActivity activity;

    public StoreDetailLoadCallback(StoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        if (StoreDetailActivity.getBodyLayout(activity).getVisibility() == View.GONE)
            StoreDetailActivity.getBodyLayout(activity).setVisibility(View.VISIBLE);
        if (StoreDetailActivity.getLoadingStub(activity) != null)
            StoreDetailActivity.getLoadingStub(activity).setVisibility(View.GONE);

        Gson gson = new Gson();
        // A null response still reveals the body, but the store held before and its display stay
        // as they were.
        if (response != null) {
            StoreDetailActivity.setStore(activity,
                    gson.fromJson(gson.toJson(response), Store.class));
            StoreDetailActivity.showStore(activity, StoreDetailActivity.getStore(activity));
        }
    }

    @Override
    public void onFailure(String code, String message) {
        StoreDetailActivity.showNetError(activity);
    }

    @Override
    public void onFailure(String message) {
        StoreDetailActivity.showNetError(activity);
    }
}
