/*
 * Bitmap callback for BitmapLoadTask. onBitmapReady passes the bitmap straight to
 * PaySuccessActivity's static setter and does no null check of its own.
 */
package unnamed;

import android.graphics.Bitmap;

import com.quatedor.customer.ui.activity.PaySuccessActivity;

/**
 * Passes the loaded bitmap to the pay-success screen as the picture of its invite share.
 */
public class InviteBitmapCallback implements BitmapLoadTask.BitmapLoadCallback {

    final PaySuccessActivity activity;

    public InviteBitmapCallback(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        PaySuccessActivity.setInviteBitmap(activity, bitmap);
    }
}
