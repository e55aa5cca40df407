/*
 * Opens InviteFriendsActivity on click, using the coupon list as the context and leaving it in
 * place beneath the new screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.quatedor.customer.ui.activity.CouponListActivity;
import com.quatedor.customer.ui.activity.InviteFriendsActivity;

public class CouponListInviteClickListener implements View.OnClickListener {
    final CouponListActivity activity;

    public CouponListInviteClickListener(final CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, InviteFriendsActivity.class));
    }
}
