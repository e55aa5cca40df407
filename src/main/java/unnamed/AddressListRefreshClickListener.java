/*
 * Retry handler for the address list. Each click builds a new StoreAddressApi and a new
 * AddressListCallback, so the retried load ends in the same list, empty or error view as the first
 * load.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.activity.AddressListActivity;

/**
 * Retry button on the address list's network error view: shows the loading view (which hides the
 * error view) and asks for the addresses again.
 */
public class AddressListRefreshClickListener implements View.OnClickListener {

    final AddressListActivity activity;

    public AddressListRefreshClickListener(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddressListActivity.showLoading(activity);
        // The user id is read from stored preferences at the moment of the click.
        new StoreAddressApi().getUserAddresses(activity.getApplicationContext(),
                AppPreferences.getUserInfo(activity.getApplicationContext()).getUser_id(),
                new AddressListCallback(activity));
    }
}
