/*
 * Button handler for the update dialog that VersionCheckCallback shows. The positive button starts
 * downloading the new APK from the stored url and version through the owner's activity, then shows
 * a short toast. The negative button only keeps the default behaviour.
 */
package unnamed;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

class UpdateDialogCallback extends MaterialDialog.ButtonCallback {

    final VersionCheckCallback owner;
    final String url;
    final String version;

    UpdateDialogCallback(VersionCheckCallback owner, String url, String version) {
        this.owner = owner;
        this.url = url;
        this.version = version;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        ApkDownloader.downloadApk(owner.activity, url, version);
        Toast.makeText(owner.activity, "新版本开始下载", Toast.LENGTH_SHORT).show();
    }
}
