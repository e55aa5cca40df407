/*
 * Finishes a login attempt on the login screen. Success stores the returned user and login state,
 * broadcasts the change and then leaves the screen according to the activity's login flag.
 * Failures close the progress dialog and show a message for two known auth-code errors, or the
 * network message if there is one.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quatedor.customer.bean.User;
import com.quatedor.customer.ui.activity.LoginActivity;

public class LoginCallback implements ResponseCallback {
    final LoginActivity activity;
    final ProgressDialog dialog;

    public LoginCallback(LoginActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object data) {
        // The success toast and dialog dismissal happen before parsing, so they appear even if
        // later steps throw.
        ToastUtils.showToast(activity, "登录成功");
        LoginActivity.dismissDialog(activity, dialog);
        Gson gson = new Gson();
        User user = gson.fromJson(gson.toJson(data), User.class);
        // Preferences are written before the broadcasts, so a receiver that reads them sees the
        // new user, encrypted password and last order time.
        AppPreferences.saveUserInfo(activity, user);
        AppPreferences.setUserLogined(activity, true);
        AppPreferences.setEncryptPwd(activity, user.getPassword_encrypt());
        AppPreferences.setLastOrderCreateTime(activity, user.getLast_add_order_time());
        // Two broadcasts go out in order, refresh_user_info first and then login_success.
        LoginActivity.getBroadcastManager(activity).sendBroadcast(new Intent("refresh_user_info"));
        LoginActivity.getBroadcastManager(activity).sendBroadcast(new Intent("login_success"));
        // FLAG_BACK just closes the screen, and FLAG_FOR_RESULT closes it with result code 200.
        // FLAG_ORDER_TAB opens the main screen on tab 1. FLAG_MY_TAB and any unrecognized flag
        // open it on tab 3.
        if (LoginActivity.getLoginFlag(activity) == LoginActivity.FLAG_BACK) {
            activity.finish();
        } else if (LoginActivity.getLoginFlag(activity) == LoginActivity.FLAG_FOR_RESULT) {
            activity.setResult(200);
            activity.finish();
        } else if (LoginActivity.getLoginFlag(activity) == LoginActivity.FLAG_ORDER_TAB) {
            LoginActivity.openMain(activity, 1);
        } else if (LoginActivity.getLoginFlag(activity) == LoginActivity.FLAG_MY_TAB) {
            LoginActivity.openMain(activity, 3);
        } else {
            LoginActivity.openMain(activity, 3);
        }
    }

    @Override
    public void onFailure(String code, String message) {
        LoginActivity.dismissDialog(activity, dialog);
        // Only auth_code_error and auth_code_expired produce a toast. Any other or empty code just
        // closes the dialog silently.
        if (!TextUtils.isEmpty(code)) {
            if (code.equals("auth_code_error")) {
                Toast.makeText(activity, "验证码错误", Toast.LENGTH_SHORT).show();
            } else if (code.equals("auth_code_expired")) {
                Toast.makeText(activity, "验证码已过期", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(String message) {
        LoginActivity.dismissDialog(activity, dialog);
        // The network message is shown as a long toast only when it is non-empty.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
