/*
 * Handles WebView download requests on the protocol screen by handing http and https URLs to
 * another app through an ACTION_VIEW intent.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.quatedor.customer.ui.activity.ProtocolActivity;

public class ProtocolDownloadListener implements DownloadListener {

    final ProtocolActivity activity;

    public ProtocolDownloadListener(ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // A null URL or any other scheme is ignored, so nothing is launched for it.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
