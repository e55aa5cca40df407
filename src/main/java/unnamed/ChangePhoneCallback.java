/*
 * Handles a ChangePhoneActivity API call whose response carries the new mobile number, dismissing
 * the progress indicator on every path. On success, the number is written into the User held by
 * AppPreferences and returned to the caller. Server errors map known codes to toasts. A network
 * failure shows a retry toast.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quatedor.customer.bean.User;
import com.quatedor.customer.ui.activity.ChangePhoneActivity;

public class ChangePhoneCallback implements ApiCallback {
    final ChangePhoneActivity activity;

    public ChangePhoneCallback(final ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        ChangePhoneActivity.dismissProgress(activity);
        Gson gson = new Gson();
        String json = gson.toJson(object);
        // The result is re-serialized to JSON so the "mobile" field can be read. A missing field
        // yields "", which skips the update and leaves the activity open.
        String newPhone = JsonUtils.optString(json, "mobile", "");
        if (!TextUtils.isEmpty(newPhone)) {
            User user = AppPreferences.getUserInfo(activity);
            user.setMobile(newPhone);

            // The stored user is saved before finishing, and the caller also receives the number
            // as "new_phone" under result code 101.
            AppPreferences.saveUserInfo(activity, user);
            Intent intent = new Intent();
            intent.putExtra("new_phone", newPhone);
            activity.setResult(101, intent);
            activity.finish();
        }
    }

    @Override
    public void onFailure(String errorCode, String message) {
        ChangePhoneActivity.dismissProgress(activity);

        // Returns early with no toast when there is no code. This check also keeps null out of
        // the switch, which would throw.
        if (errorCode == null || TextUtils.isEmpty(errorCode)) {
            return;
        }
        // A non-empty code that matches no case shows no toast.
        switch (errorCode) {
            case "auth_code_error":
                Toast.makeText(activity, "验证码错误", Toast.LENGTH_SHORT).show();
                break;
            case "mobile_exist":
                Toast.makeText(activity, "新手机号码已是注册用户，请直接登录", Toast.LENGTH_SHORT).show();
                break;
            case "original_mobile_error":
                Toast.makeText(activity, "原手机号码错误", Toast.LENGTH_SHORT).show();
                break;
            case "auth_code_expired":
                Toast.makeText(activity, "验证码已过期", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onFailure(String message) {
        ChangePhoneActivity.dismissProgress(activity);
        Toast.makeText(activity, "网络连接失败,请重试", Toast.LENGTH_SHORT).show();
    }
}
