/*
 * Loads the saved delivery address for the payment screen and switches the screen between showing
 * that address and showing the prompt to add one. On success, the raw response object is
 * serialized to JSON with Gson and parsed back as a list of Address through the companion type
 * token. The first entry then becomes the activity's current address, and the address views are
 * filled from it. Each of the three callbacks starts by dismissing the progress dialog that the
 * caller passed in.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Address;
import com.quatedor.customer.wxapi.WXPayEntryActivity;

import java.lang.reflect.Type;
import java.util.List;

public class AddressLoadCallback implements ResponseCallback {
    final WXPayEntryActivity activity;
    final ProgressDialog dialog;

    public AddressLoadCallback(WXPayEntryActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object obj) {
        dialog.dismiss();
        // A null response leaves the address views as they were, and only the dialog is dismissed.
        if (obj != null) {
            Gson gson = new Gson();
            // A TypeToken subclass is needed because Gson cannot recover List<Address> from a
            // class literal once generics are erased.
            Type type = new AddressLoadTypeToken(this).getType();
            // Serializing and then re-parsing turns whatever generic structure the network layer
            // produced into typed Address objects.
            List<Address> result = gson.fromJson(gson.toJson(obj), type);
            // An empty result takes the else branch, which hides the address block and shows the
            // add-address prompt instead.
            if (!ListUtils.isEmpty(result)) {
                WXPayEntryActivity.setAddress(activity, result.get(0));
                WXPayEntryActivity.getAddressLayout(activity).setVisibility(View.VISIBLE);
                WXPayEntryActivity.getAddAddressText(activity).setVisibility(View.GONE);
                // Marker and house number are joined with no separator, e.g. "Block A" and "12"
                // give "Block A12".
                WXPayEntryActivity.getAddressDetailText(activity).setText(String.format("%s%s", WXPayEntryActivity.getAddress(activity).getMarker(), WXPayEntryActivity.getAddress(activity).getHouse_number()));
                WXPayEntryActivity.getAddressPhoneText(activity).setText(WXPayEntryActivity.getAddress(activity).getPhone());
                WXPayEntryActivity.getAddressNameText(activity).setText(WXPayEntryActivity.getAddress(activity).getContact());
            } else {
                WXPayEntryActivity.getAddressLayout(activity).setVisibility(View.GONE);
                WXPayEntryActivity.getAddAddressText(activity).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(String code,String message) {
        // A failure with a server code is handled exactly like one without: a toast, then a fall
        // back to the add-address prompt.
        dialog.dismiss();
        Toast.makeText(activity, "地址信息获取失败", Toast.LENGTH_SHORT).show();
        WXPayEntryActivity.getAddressLayout(activity).setVisibility(View.GONE);
        WXPayEntryActivity.getAddAddressText(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(String message) {
        dialog.dismiss();
        Toast.makeText(activity, "地址信息获取失败", Toast.LENGTH_SHORT).show();
        WXPayEntryActivity.getAddressLayout(activity).setVisibility(View.GONE);
        WXPayEntryActivity.getAddAddressText(activity).setVisibility(View.VISIBLE);
    }
}
