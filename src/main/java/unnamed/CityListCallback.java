/*
 * Drives CityListActivity from an API call's result. Success hides the loading and error stubs and
 * shows the body. When a result is present, it parses the result into City beans and refreshes the
 * list. Both failures hide the loading stub and show the network error view.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.quatedor.customer.ui.activity.CityListActivity;

public class CityListCallback implements ApiCallback{
    final CityListActivity activity;

    public CityListCallback(final CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        // Each stub is null-checked before use, and a null stub is simply skipped.
        if (CityListActivity.getLoadingStub(activity) != null) {
            CityListActivity.getLoadingStub(activity).setVisibility(View.GONE);
        }
        if (CityListActivity.getErrorStub(activity) != null) {
            CityListActivity.getErrorStub(activity).setVisibility(View.GONE);
        }
        if (CityListActivity.getBodyLayout(activity).getVisibility() == View.GONE) {
            CityListActivity.getBodyLayout(activity).setVisibility(View.VISIBLE);
        }
        // With a null result the body is still shown, and the previous city list stays unchanged.
        if (object != null) {
            Gson gson = new Gson();
            CityListActivity.setCities(activity, gson.fromJson(gson.toJson(object), new CityListTypeToken(this).getType()));
            CityListActivity.refreshList(activity);
        }
    }

    @Override
    public void onFailure(String code, String message) {
       if (CityListActivity.getLoadingStub(activity) != null) {
           CityListActivity.getLoadingStub(activity).setVisibility(View.GONE);
       }
        CityListActivity.showNetError(activity);
    }

    @Override
    public void onFailure(String message) {
        if (CityListActivity.getLoadingStub(activity) != null) {
            CityListActivity.getLoadingStub(activity).setVisibility(View.GONE);
        }
        CityListActivity.showNetError(activity);
    }
}
