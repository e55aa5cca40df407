/*
 * Download listener for the web screen with a menu: only http and https URLs start an ACTION_VIEW
 * intent, letting another app fetch the file; any other or null URL does nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.quatedor.customer.ui.activity.WebWithMenuActivity;

public class WebWithMenuDownloadListener implements DownloadListener {

    final WebWithMenuActivity activity;

    public WebWithMenuDownloadListener(WebWithMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // startActivity throws ActivityNotFoundException when no installed app handles the URL.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
