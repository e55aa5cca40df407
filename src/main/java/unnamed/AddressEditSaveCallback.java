/*
 * Response callback for saving an address from AddressEditActivity. Every outcome first dismisses
 * the progress dialog. Success converts the reply into an Address and returns it with the stored
 * result code; failures show either a system-error toast or a network-retry hint.
 */
package unnamed;

import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Address;
import com.quatedor.customer.ui.activity.AddressEditActivity;

/**
 * Answers the add call (c.user.address.add) that AddressEditActivity makes in "add" mode: the new
 * address, with the id the server gave it, goes back to the list with result 100. The progress
 * dialog is dismissed on every outcome.
 */
public class AddressEditSaveCallback implements ResponseCallback {

    final AddressEditActivity activity;
    final ProgressDialog progressDialog;
    final int resultCode;

    public AddressEditSaveCallback(AddressEditActivity activity, ProgressDialog progressDialog) {
        // Public entry point used for adds. The three-argument constructor lets subclasses return
        // a different result code.
        this(activity, progressDialog, AddressEditActivity.RESULT_ADDED);
    }

    AddressEditSaveCallback(AddressEditActivity activity, ProgressDialog progressDialog, int resultCode) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.resultCode = resultCode;
    }

    @Override
    public void onSuccess(Object data) {
        AddressEditActivity.dismissProgress(activity, progressDialog);
        Gson gson = new Gson();
        // The untyped reply is written back to JSON and read again as an Address, so whatever
        // shape the client parsed becomes the bean with the fields the reply carries.
        AddressEditActivity.returnResult(activity, gson.fromJson(gson.toJson(data), Address.class), resultCode);
    }

    @Override
    public void onFailure(String code, String message) {
        AddressEditActivity.dismissProgress(activity, progressDialog);
        ToastUtils.showToast(activity, "系统异常");
    }

    @Override
    public void onFailure(String message) {
        AddressEditActivity.dismissProgress(activity, progressDialog);
        ToastUtils.showToast(activity, "连接失败,请检查网络重试");
    }
}
