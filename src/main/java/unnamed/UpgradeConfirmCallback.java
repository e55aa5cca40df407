/*
 * Handles the buttons of the upgrade prompt created by ManualVersionCheckCallback. Confirm starts
 * downloading the APK for versionName from downloadUrl through ApkDownloader and shows a toast.
 * Cancel only runs the default dialog behaviour.
 */
package unnamed;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

class UpgradeConfirmCallback extends MaterialDialog.ButtonCallback
{
    final ManualVersionCheckCallback owner;

    final String downloadUrl;

    final String versionName;

    UpgradeConfirmCallback(ManualVersionCheckCallback versionCheckCallback, String downloadUrl, String versionName)
    {
        this.owner = versionCheckCallback;
        this.downloadUrl = downloadUrl;
        this.versionName = versionName;
    }

    @Override
    public void onNegative(MaterialDialog dialog)
    {
        super.onNegative(dialog);
    }

    @Override
    public void onPositive(MaterialDialog dialog)
    {
        super.onPositive(dialog);
        // The activity is reached through the owning callback's fragment.
        ApkDownloader.downloadApk(this.owner.fragment.getActivity(), this.downloadUrl, this.versionName);
        Toast.makeText(this.owner.fragment.getActivity(), "新版本开始下载", Toast.LENGTH_SHORT).show();
    }
}
