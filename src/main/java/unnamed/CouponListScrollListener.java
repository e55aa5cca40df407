/*
 * Requests the next coupon page when scrolling settles with the last item in view. onScrolled
 * keeps the activity's last visible position current, so the idle check can compare it with the
 * adapter's item count.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.quatedor.customer.ui.activity.CouponListActivity;

public class CouponListScrollListener extends RecyclerView.OnScrollListener {
    final CouponListActivity activity;

    public CouponListScrollListener(final CouponListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // For example, with 40 items and a last visible position of 39, 39 + 1 == 40, so LOAD_MORE
        // is requested if hasMore is still true.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && CouponListActivity.getLastVisiblePosition(activity) + 1 == CouponListActivity.getAdapter(activity).getItemCount()) {
            if (CouponListActivity.isHasMore(activity)) {
                CouponListActivity.loadCoupons(activity, CouponListActivity.LOAD_MORE);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        CouponListActivity.setLastVisiblePosition(activity, CouponListActivity.getLayoutManager(activity).findLastVisibleItemPosition());
    }
}
