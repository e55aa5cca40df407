/*
 * Retry handler for GroupOrderDetailActivity's error view. Static accessors on the activity supply
 * the error stub and the reload step, and the stub is hidden before the reload runs.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.activity.GroupOrderDetailActivity;

/**
 * Retry from the error view. It hides the error view, then requests the order again.
 */
public class GroupOrderRetryListener implements View.OnClickListener {
    final GroupOrderDetailActivity activity;

    public GroupOrderRetryListener(GroupOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GroupOrderDetailActivity.getErrorStub(activity).setVisibility(View.GONE);
        GroupOrderDetailActivity.loadDataOf(activity);
    }
}
