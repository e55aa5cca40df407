/*
 * Applies the user summary to MyFragment's tab. The response is round-tripped through Gson into a
 * User, then the order badge, the coupon count and the new-message dot are updated. Both failure
 * paths leave all of these unchanged.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.quatedor.customer.bean.User;

class MyTabUserInfoCallback implements ResponseCallback {
    final MyFragment fragment;

    MyTabUserInfoCallback(MyFragment myFragment) {
        this.fragment = myFragment;
    }

    @Override
    public void onSuccess(Object object) {
        // A null response changes nothing on the tab.
        if (object != null) {
            Gson gson = new Gson();
            // Serializing and then parsing turns the generic parsed response into a User.
            User user = gson.fromJson(gson.toJson(object), User.class);
            // Passes the unpaid order count to the host through updateOrderBadge.
            fragment.listener.updateOrderBadge(user.getNot_paying_order_num());
            if (user.getUsable_coupon_num() > 0) {
                fragment.updateCouponCount(user.getUsable_coupon_num());
            } else {
                fragment.updateCouponCount(user.getUsable_coupon_num());
            }
            long lastReadTime = AppPreferences.getLastMessageTime(fragment.getActivity());
            // The server time is in seconds and the stored read time in milliseconds, e.g. 1500
            // becomes 1500000.
            long userMessageTime = user.getLast_message_time() * 1000L;
            // A message newer than the last visit to the message row shows the dot. Otherwise the
            // dot is hidden but keeps its space.
            if (userMessageTime > lastReadTime) {
                fragment.newMessageDot.setVisibility(View.VISIBLE);
            } else {
                fragment.newMessageDot.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Failures are ignored, so the tab keeps its earlier values.
     */
    @Override
    public void onFailure(String errorCode, String message) {
    }

    @Override
    public void onFailure(String message) {
    }
}
