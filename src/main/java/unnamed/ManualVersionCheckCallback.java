/*
 * Handles a manual version check started from MyFragment. The result is turned back into JSON and
 * read field by field. An upgrade dialog appears only when the server's version code is higher
 * than the installed one; otherwise a toast says the app is up to date.
 */
package unnamed;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;

class ManualVersionCheckCallback implements ResponseCallback
{
    final MyFragment fragment;

    final ProgressDialog progressDialog;

    ManualVersionCheckCallback(MyFragment myFragment, ProgressDialog dialog)
    {
        this.fragment = myFragment;
        this.progressDialog = dialog;
    }

    @Override
    public void onSuccess(Object result)
    {
        if (this.progressDialog.isShowing())
            this.progressDialog.dismiss();
        // The Gson round trip gives JsonUtils a string to read, whatever type result has.
        String json = new Gson().toJson(result);
        String versionName = JsonUtils.optString(json, "app_version", "");
        String downloadUrl = JsonUtils.optString(json, "app_download_url", "");
        String upgradeLog = JsonUtils.optString(json, "app_upgrade_log", "");
        // A missing field reads as 0, which is never higher than a non-negative installed code.
        int versionCode = JsonUtils.optInt(json, "app_version_code", 0);
        // For example, a server code of 12 against an installed 11 opens the dialog, while 11
        // against 11 shows the toast.
        if (versionCode > AppUtil.getAppVersionCode(this.fragment.getActivity()))
        {
            // UpgradeConfirmCallback receives the download URL and version name for the positive
            // button.
            new MaterialDialog.Builder(this.fragment.getActivity()).theme(Theme.LIGHT).title("发现新版本,是否更新").content("版本：" + versionName + "\n" + upgradeLog).positiveText("现在升级").negativeText("稍后升级").callback(new UpgradeConfirmCallback(this, downloadUrl, versionName)).show();
        }
        else
            Toast.makeText(this.fragment.getActivity(), "已是最新版本", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(String code, String message)
    {
        // A failure that carries a code only closes the dialog and shows no message.
        if (this.progressDialog.isShowing())
            this.progressDialog.dismiss();
    }

    @Override
    public void onFailure(String message)
    {
        Toast.makeText(this.fragment.getActivity(), "网络异常，连接失败", Toast.LENGTH_SHORT).show();
        if (this.progressDialog.isShowing())
            this.progressDialog.dismiss();
    }
}
