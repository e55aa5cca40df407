/*
 * Loads the city list for the guide screen and stores it on the activity. When exactly one city
 * comes back, it is selected and its stores are requested at once. With zero or several cities
 * nothing more happens here. Both failure callbacks do nothing.
 */
package unnamed;

import com.google.gson.Gson;
import com.quatedor.customer.bean.City;
import com.quatedor.customer.ui.activity.GuideActivity;

import java.util.List;

public class GuideCityCallback implements ResponseCallback {
    final GuideActivity activity;

    public GuideCityCallback(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null) {
            Gson gson = new Gson();
            // Gson needs the TypeToken subclass to know the element type of the generic
            // List<City>.
            GuideActivity.setCities(activity, gson.<List<City>>fromJson(gson.toJson(data), new GuideCityTypeToken(this).getType()));
            // The emptiness check is made before the size check. Only a single-city list marks the
            // city ready and triggers the store request for that city's id.
            if (!ListUtils.isEmpty(GuideActivity.getCities(activity)) && GuideActivity.getCities(activity).size() == 1) {
                GuideActivity.setCityReady(activity, true);
                GuideActivity.setSelectedCity(activity, GuideActivity.getCities(activity).get(0));
                GuideActivity.requestStoresStatic(activity, GuideActivity.getSelectedCity(activity).getCity_id());
            }
        }
    }

    @Override
    public void onFailure(String code, String message) {

    }

    @Override
    public void onFailure(String message) {

    }
}
