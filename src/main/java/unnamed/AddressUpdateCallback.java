/*
 * Changes only the result code passed up to AddressEditSaveCallback. Progress dismissal, the Gson
 * conversion to Address and both failure toasts are inherited unchanged.
 */
package unnamed;

import android.app.ProgressDialog;

import com.quatedor.customer.ui.activity.AddressEditActivity;

/**
 * Answers the update call (c.user.address.update) that AddressEditActivity makes in "update" mode:
 * the updated address goes back to the list with result 200. Otherwise it answers as the add call's
 * callback does.
 */
public class AddressUpdateCallback extends AddressEditSaveCallback {

    public AddressUpdateCallback(AddressEditActivity activity, ProgressDialog progressDialog) {
        super(activity, progressDialog, AddressEditActivity.RESULT_UPDATED);
    }
}
