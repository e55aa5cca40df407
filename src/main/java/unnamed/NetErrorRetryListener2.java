package unnamed;

import android.view.View;

class NetErrorRetryListener2 implements View.OnClickListener {
    final HomeFragment home;

    NetErrorRetryListener2(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        // Hides the error layout and shows loading before re-reading the saved location; without
        // both city and store, no request is sent.
        home.netErrorStub.setVisibility(View.GONE);
        home.showLoading();
        home.city = AppPreferences.getCity(home.getActivity().getApplicationContext());
        home.store = AppPreferences.getStore(home.getActivity().getApplicationContext());
        if (home.city == null || home.store == null) {
            return;
        }
        home.requestHomeData(home.city.getCity_id(), home.store.getStore_id());
    }
}
