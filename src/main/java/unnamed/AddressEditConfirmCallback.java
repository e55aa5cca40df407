/*
 * Acts as both the delete dialog's button callback and the delete request's response callback.
 * Confirming sends a delete for the address being edited. Success sends that same address back
 * with RESULT_DELETED, while failures only show a toast and leave the screen open.
 */
package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quatedor.customer.ui.activity.AddressEditActivity;

/**
 * The delete dialog of AddressEditActivity. On confirm it deletes the edited address
 * (c.user.address.delete) and, once the server has, returns it to the list with result 300.
 */
public class AddressEditConfirmCallback extends MaterialDialog.ButtonCallback implements ResponseCallback {

    final AddressEditActivity activity;

    public AddressEditConfirmCallback(AddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // The user id comes from the stored user info and the address id from the activity's
        // editing address; this object is passed in as the reply callback.
        AddressEditActivity.getAddressRequest(activity).deleteUserAddress(activity,
                AppPreferences.getUserInfo(activity.getApplicationContext()).getUser_id(),
                AddressEditActivity.getEditingAddress(activity).getAddress_id(), this);
    }

    @Override
    public void onSuccess(Object data) {
        // The response body is ignored, and the locally held address is what gets returned.
        AddressEditActivity.returnResult(activity, AddressEditActivity.getEditingAddress(activity), AddressEditActivity.RESULT_DELETED);
    }

    @Override
    public void onFailure(String code, String message) {
        ToastUtils.showToast(activity, "系统异常");
    }

    @Override
    public void onFailure(String message) {
        ToastUtils.showToast(activity, "连接失败,请检查网络重试");
    }
}
