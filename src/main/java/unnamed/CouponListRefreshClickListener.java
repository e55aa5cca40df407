/*
 * Reloads the coupon list from its first page on click, passing LOAD_FIRST so the fetched page
 * replaces the current one.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.activity.CouponListActivity;

public class CouponListRefreshClickListener implements View.OnClickListener {
    final CouponListActivity activity;

    public CouponListRefreshClickListener(final CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CouponListActivity.loadCoupons(activity, CouponListActivity.LOAD_FIRST);
    }
}
