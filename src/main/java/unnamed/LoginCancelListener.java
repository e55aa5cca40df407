/*
 * Cancels the login activity's pending API requests when the user cancels its dialog, so no
 * response arrives after the dialog is gone.
 */
package unnamed;

import android.content.DialogInterface;

import com.quatedor.customer.ui.activity.LoginActivity;

public class LoginCancelListener implements DialogInterface.OnCancelListener {
    final LoginActivity activity;

    public LoginCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ApiClient.cancelRequests(activity);
    }
}
