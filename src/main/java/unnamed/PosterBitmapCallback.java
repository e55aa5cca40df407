package unnamed;

import android.graphics.Bitmap;

import com.quatedor.customer.ui.activity.PaySuccessActivity;

/**
 * Passes the loaded bitmap to the pay-success screen as its poster image.
 */
public class PosterBitmapCallback implements BitmapLoadTask.BitmapLoadCallback {

    final PaySuccessActivity activity;

    public PosterBitmapCallback(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        PaySuccessActivity.showPosterBitmap(activity, bitmap);
    }
}
