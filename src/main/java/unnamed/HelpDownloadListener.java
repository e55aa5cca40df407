package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.quatedor.customer.ui.activity.HelpActivity;

/**
 * Opens http and https download links in an external viewer. Other schemes and null are ignored.
 */
public class HelpDownloadListener implements DownloadListener {
    final HelpActivity activity;

    public HelpDownloadListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
