/*
 * Click handler for the city list's error view. It acts only through CityListActivity's static
 * getErrorStub and checkNetworkAndLocate, using the activity captured at construction.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.activity.CityListActivity;

public class CityListRetryClickListener implements View.OnClickListener {
    final CityListActivity activity;

    public CityListRetryClickListener(final CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hides the error view and retries by triggering location again.
        CityListActivity.getErrorStub(activity).setVisibility(View.GONE);
        CityListActivity.checkNetworkAndLocate(activity);
    }
}
