/*
 * Download listener for the generic web view screen: http and https download URLs are opened
 * through an ACTION_VIEW intent for another app to handle, while null or other-scheme URLs are
 * ignored.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.quatedor.customer.ui.activity.WebViewActivity;

public class WebViewDownloadListener implements DownloadListener {

    final WebViewActivity activity;

    public WebViewDownloadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
