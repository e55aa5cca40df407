/*
 * Queues a download of an APK from a URL through the system DownloadManager. A notification shows
 * while it runs and after it completes, and the entry appears in the Downloads UI. The download id
 * is stored in preferences so that other code can find it later.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

public class ApkDownloader {
    /**
     * Queues the APK with DownloadManager into the public Download folder under a name that
     * includes the version.
     */
    public static void downloadApk(Context context,String url,String version){
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDescription("鲜果说"+version+"下载");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        request.setTitle("鲜果说"+version+"下载");
        request.setMimeType("application/vnd.android.package-archive");
        // The version goes into the file name, so version 1.2 is saved as a file ending in
        // _1.2.apk in the public Downloads folder, and different versions do not share a file.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "quatedor_"+version+".apk");
        request.allowScanningByMediaScanner();
        // enqueue returns the download id, which is saved under the key "reference". Each call
        // writes to that same key.
        PrefsUtils.put(context,"reference",dm.enqueue(request));
    }
}
