/*
 * ResponseCallback whose success and both failure methods do nothing, so a request made with it
 * leaves the store detail screen unchanged.
 */
package unnamed;

import com.quatedor.customer.ui.activity.StoreDetailActivity;

public class StoreDetailEmptyCallback implements ResponseCallback {

    final StoreDetailActivity activity;

    public StoreDetailEmptyCallback(StoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {

    }

    @Override
    public void onFailure(String code, String message) {

    }

    @Override
    public void onFailure(String message) {

    }
}
