/*
 * Applies a user-info response to MainActivity. It stores the last order time and toggles the
 * order and message badges. It also passes the usable coupon count to the more fragment when that
 * fragment exists. A null payload returns before any change, and both failure paths do nothing.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.quatedor.customer.bean.User;
import com.quatedor.customer.ui.activity.MainActivity;

public class UserInfoCallback implements ResponseCallback {

    final MainActivity activity;

    public UserInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        if (null == o) {
            return;
        }

        Gson gson = new Gson();
        User user = gson.fromJson(gson.toJson(o), User.class);

        AppPreferences.setLastOrderCreateTime(activity.getApplicationContext(), user.getLast_add_order_time());

        // The order badge shows while at least one order is unpaid, for example 1, and hides at 0.
        if (user.getNot_paying_order_num() > 0) {
            MainActivity.getOrderBadge(activity).setVisibility(View.VISIBLE);
        } else {
            MainActivity.getOrderBadge(activity).setVisibility(View.GONE);
        }

        // The message time is multiplied by 1000 as a long, so the product cannot overflow int;
        // for example, 1,500 becomes 1,500,000 and shows the badge if the stored click time is
        // smaller.
        if (user.getLast_message_time() * 1000L > AppPreferences.getLastMenuClickTime(activity.getApplicationContext())) {
            MainActivity.getMyBadge(activity).setVisibility(View.VISIBLE);
        } else {
            MainActivity.getMyBadge(activity).setVisibility(View.GONE);
        }

        if (user.getUsable_coupon_num() > 0) {
            // The fragment may not exist yet, so the count is passed on only when it is non-null.
            if (null != MainActivity.getMoreFragment(activity)) {
                MainActivity.getMoreFragment(activity).updateCouponCount(user.getUsable_coupon_num());
            }
        } else {
            if (null != MainActivity.getMoreFragment(activity)) {
                MainActivity.getMoreFragment(activity).updateCouponCount(user.getUsable_coupon_num());
            }
        }
    }

    @Override
    public void onFailure(String s) {

    }

    @Override
    public void onFailure(String errCode, String errMsg) {

    }
}
