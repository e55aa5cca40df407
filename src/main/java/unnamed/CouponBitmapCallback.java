/*
 * Forwards the bitmap from BitmapLoadTask to PaySuccessActivity's static setCouponBitmap. No null
 * check is made, so whatever arrives is passed on unchanged.
 */
package unnamed;

import android.graphics.Bitmap;

import com.quatedor.customer.ui.activity.PaySuccessActivity;

/**
 * Passes the loaded bitmap to the pay-success screen as the picture of its coupon share.
 */
public class CouponBitmapCallback implements BitmapLoadTask.BitmapLoadCallback {

    final PaySuccessActivity activity;

    public CouponBitmapCallback(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        PaySuccessActivity.setCouponBitmap(activity, bitmap);
    }
}
