/*
 * Click handler for the dialog it is given: it closes that dialog, then asks PaySuccessActivity to
 * share the coupon with WechatShare.SCENE_TIMELINE.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.quatedor.customer.ui.activity.PaySuccessActivity;

/**
 * Dismisses the dialog first, then calls shareCouponVia with 1, the WeChat timeline; the session
 * listener passes 0.
 */
public class PaySuccessShareTimelineListener implements View.OnClickListener {

    final PaySuccessActivity activity;
    final Dialog dialog;

    public PaySuccessShareTimelineListener(PaySuccessActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dismiss runs before the share call, so the dialog is already closed even if sharing
        // throws.
        dialog.dismiss();
        PaySuccessActivity.shareCouponVia(activity, WechatShare.SCENE_TIMELINE);
    }
}
