package unnamed;

import android.graphics.Bitmap;

import com.quatedor.customer.ui.activity.PaySuccessActivity;

/**
 * Passes the loaded bitmap to the pay-success screen as its QR code image.
 */
public class QrBitmapCallback implements BitmapLoadTask.BitmapLoadCallback {

    final PaySuccessActivity activity;

    public QrBitmapCallback(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        PaySuccessActivity.showQrCode(activity, bitmap);
    }
}
