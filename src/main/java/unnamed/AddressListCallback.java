/*
 * Response callback for the address list request. The reply is converted into a list of Address,
 * and the activity's static helpers then switch to the empty view, the filled list or the network
 * error view.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.bean.Address;
import com.quatedor.customer.ui.activity.AddressListActivity;

import java.util.List;

/**
 * Fills the address list from c.user.address.list: the list when there are addresses, the empty
 * view when there are none, the network error view (with its retry button) on a failure.
 */
public class AddressListCallback implements ResponseCallback {

    final AddressListActivity activity;

    public AddressListCallback(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps List<Address> available at runtime, so Gson
        // builds Address objects instead of maps.
        List<Address> addresses = gson.fromJson(gson.toJson(data), new TypeToken<List<Address>>() {
        }.getType());
        if (ListUtils.isEmpty(addresses)) {
            AddressListActivity.showEmptyView(activity);
        } else {
            // The loading view is hidden and the list shown before the data is set; refreshList
            // then redraws with the new addresses.
            AddressListActivity.getLoadingStub(activity).setVisibility(View.GONE);
            AddressListActivity.getRecyclerView(activity).setVisibility(View.VISIBLE);
            AddressListActivity.setAddresses(activity, addresses);
            AddressListActivity.refreshList(activity);
        }
    }

    @Override
    public void onFailure(String code, String message) {
        // A failure with a server error code also shows a toast, while a connection failure below
        // shows only the error view.
        Toast.makeText(activity, "地址信息获取失败", Toast.LENGTH_SHORT).show();
        AddressListActivity.showNetError(activity);
    }

    @Override
    public void onFailure(String message) {
        AddressListActivity.showNetError(activity);
    }
}
