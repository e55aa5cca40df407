/*
 * Retry handler for HomeFragment's network-error view. It writes the re-read city and store into
 * the fragment's fields before it uses them.
 */
package unnamed;

import android.view.View;

class HomeNetErrorRetryListener implements View.OnClickListener {
    final HomeFragment home;

    HomeNetErrorRetryListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        // Re-reads the saved location; without both city and store, no request is sent and the
        // error layout stays. Otherwise it hides the error layout and shows loading.
        home.city = AppPreferences.getCity(home.getActivity().getApplicationContext());
        home.store = AppPreferences.getStore(home.getActivity().getApplicationContext());
        if (home.city == null || home.store == null) {
            return;
        }
        // The error view is hidden and loading is shown before the request goes out with the city
        // and store ids.
        home.netErrorStub.setVisibility(View.GONE);
        home.showLoading();
        home.requestHomeData(home.city.getCity_id(), home.store.getStore_id());
    }
}
