/*
 * Reacts to a DownloadManager broadcast by comparing its download id with the id stored under
 * "reference". When the two match, it opens the downloaded file with an install intent that uses
 * the APK MIME type.
 */
package com.quatedor.customer.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import unnamed.PrefsUtils;

public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives -1, and the stored default is 0, so a broadcast without an id
        // never matches.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        final long reference = (Long) PrefsUtils.get(context, "reference", 0L);
        if (downloadId == reference) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            DownloadManager downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadId);
            install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            // NEW_TASK is required to start an activity from a receiver context.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        }
    }
}
