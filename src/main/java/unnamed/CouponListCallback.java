/*
 * Loads pages of coupons into CouponListActivity in the mode it was built with: LOAD_FIRST
 * replaces the list and LOAD_MORE appends to it. Pages hold up to 20 items. A full page advances
 * the activity's offset by 20, and a short page clears hasMore, which CouponListScrollListener
 * checks before requesting more.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Coupon;
import com.quatedor.customer.ui.activity.CouponListActivity;

import java.util.List;

public class CouponListCallback implements ApiCallback {
    final CouponListActivity activity;
    final int mode;

    public CouponListCallback(final CouponListActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onSuccess(Object object) {
        if (CouponListActivity.getLoadingStub(activity) != null) {
            CouponListActivity.getLoadingStub(activity).setVisibility(View.GONE);
        }

        if (CouponListActivity.getCouponLayout(activity).getVisibility() == View.GONE) {
            CouponListActivity.getCouponLayout(activity).setVisibility(View.VISIBLE);
        }

        Gson gson = new Gson();
        List<Coupon> coupons = gson.fromJson(gson.toJson(object), new CouponListTypeToken(this).getType());
        // A mode other than LOAD_FIRST or LOAD_MORE only hides the loading stub and shows the
        // layout.
        if (mode == CouponListActivity.LOAD_FIRST) {
            // 刷新
            if (coupons.size() == 0) {
                CouponListActivity.showEmptyView(activity);
            } else {
                // For example, 20 coupons move the offset from 0 to 20 for the next request. 7
                // coupons leave the offset alone and set hasMore to false.
                if (coupons.size() < 20) {
                   CouponListActivity.setHasMore(activity, false);
                } else {
                   CouponListActivity.setOffset(activity, CouponListActivity.getOffset(activity) + 20);
                }
                CouponListActivity.setCoupons(activity, coupons);
                CouponListActivity.refreshAdapter(activity);
            }
        } else if (mode == CouponListActivity.LOAD_MORE) {  // 更多
            // An empty extra page ends paging, and the adapter refresh below still runs.
            if (coupons.size() == 0) {
               CouponListActivity.setHasMore(activity, false);
            } else {
                if (coupons.size() < 20) {
                  CouponListActivity.setHasMore(activity, false);
                } else {
                  CouponListActivity.setOffset(activity, CouponListActivity.getOffset(activity) + 20);
                }
                CouponListActivity.getCoupons(activity).addAll(coupons);
            }
            CouponListActivity.refreshAdapter(activity);
        }
    }

    @Override
    public void onFailure(String errorCode, String message) {
        if (CouponListActivity.getLoadingStub(activity) != null) {
            CouponListActivity.getLoadingStub(activity).setVisibility(View.GONE);
        }
        // A server error gets a generic toast, and the list keeps its current contents.
        Toast.makeText(activity, "系统异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(String message) {
        CouponListActivity.showNetError(activity);
    }
}
