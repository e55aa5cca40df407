/*
 * Retry handler that holds an InviteFriendsActivity. A click ignores the clicked view and calls
 * the activity's static refresh.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.activity.InviteFriendsActivity;

/**
 * Every click reloads the invitation screen through refresh.
 */
public class InviteFriendsRetryClickListener implements View.OnClickListener {
    final InviteFriendsActivity activity;

    public InviteFriendsRetryClickListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InviteFriendsActivity.refresh(activity);
    }
}
