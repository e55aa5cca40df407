/*
 * Response callback for the login activity that ignores success and both kinds of failure. It
 * suits requests whose outcome needs no UI response.
 */
package unnamed;

import com.quatedor.customer.ui.activity.LoginActivity;

public class LoginEmptyCallback implements ResponseCallback {
    final LoginActivity activity;

    public LoginEmptyCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onFailure(String code, String message) {

    }

    @Override
    public void onFailure(String message) {

    }
}
