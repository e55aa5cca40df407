/*
 * Runs one tick of the product promotion countdown. It decrements the activity's remaining
 * seconds. When time is left it shows the formatted time and schedules the activity's countdown
 * task again after one second; otherwise it shows the ended text and hides the add button.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.activity.ProductDetailActivity;

public class ProductCountdownRunnable implements Runnable {

    final ProductDetailActivity activity;

    public ProductCountdownRunnable(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ProductDetailActivity.tickCountDown(activity);
        // At zero or below no further post is made, so the tick chain stops here.
        if (ProductDetailActivity.getCountDownSeconds(activity) <= 0L) {
            ProductDetailActivity.getCountDownText(activity).setText("买赠活动已结束");
            ProductDetailActivity.getAddButton(activity).setVisibility(View.GONE);
        } else {
            String s = TimeUtils.formatDuration(ProductDetailActivity.getCountDownSeconds(activity));
            ProductDetailActivity.getCountDownText(activity).setText(String.format("距买赠结束%s", s));
            ProductDetailActivity.getHandler(activity).postDelayed(ProductDetailActivity.getCountDownTask(activity), 1000);
        }
    }
}
