/*
 * Receives the store list for the selected city and stores it on the guide activity. Nothing else
 * happens on success, and both failure callbacks ignore the error.
 */
package unnamed;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Store;
import com.quatedor.customer.ui.activity.GuideActivity;

import java.util.List;

public class GuideStoreCallback implements ResponseCallback {
    final GuideActivity activity;

    public GuideStoreCallback(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        Gson gson = new Gson();
        // A null response leaves any stores set earlier in place.
        if (data != null) {
            GuideActivity.setStores(activity, gson.<List<Store>>fromJson(gson.toJson(data), new GuideStoreTypeToken(this).getType()));
        }
    }

    @Override
    public void onFailure(String code, String message) {

    }

    @Override
    public void onFailure(String message) {

    }
}
