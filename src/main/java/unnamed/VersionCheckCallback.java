/*
 * Handles a version-check response. It reads the version name, download url, upgrade log and
 * version code from the payload and compares the code with the installed app's. Only when the
 * remote code is higher does it show a light dialog whose buttons UpdateDialogCallback handles.
 * Failures are ignored.
 */
package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;
import com.quatedor.customer.ui.activity.MainActivity;

public class VersionCheckCallback implements ResponseCallback {

    final MainActivity activity;

    public VersionCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        Gson gson = new Gson();
        // The payload is serialised back to a JSON string so JsonUtils can read each field by name
        // with a default.
        String jsonString = gson.toJson(o);
        String newVersion = JsonUtils.optString(jsonString, "app_version", "");
        String url = JsonUtils.optString(jsonString, "app_download_url", "");
        String upgradeLog = JsonUtils.optString(jsonString, "app_upgrade_log", "");
        int newVersionCode = JsonUtils.optInt(jsonString, "app_version_code", 0);
        int oldVersionCode = AppUtil.getAppVersionCode(activity);

        // The remote code must be strictly greater: remote 12 against installed 11 prompts, equal
        // codes do not, and a missing code counts as 0.
        if (newVersionCode > oldVersionCode) {
            new MaterialDialog.Builder(activity)
                    .theme(Theme.LIGHT)
                    .title("发现新版本,是否更新")
                    .content("版本：" + newVersion + "\n" + upgradeLog)
                    .positiveText("现在升级")
                    .negativeText("稍后升级")
                    .callback(new UpdateDialogCallback(this, url, newVersion))
                    .show();
        }
    }

    @Override
    public void onFailure(String s) {

    }

    @Override
    public void onFailure(String errCode, String errMsg) {

    }
}
