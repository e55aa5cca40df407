/*
 * Retry handler for GroupProductDetailActivity's network-error view. Static accessors on the
 * activity supply the stub and the product reload, and the stub is hidden before the reload runs.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.activity.GroupProductDetailActivity;

/**
 * Retry from the error view. It hides the error view, then requests the product details again.
 */
public class GroupProductRetryListener implements View.OnClickListener {
    final GroupProductDetailActivity activity;

    public GroupProductRetryListener(GroupProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GroupProductDetailActivity.getNetErrorStub(activity).setVisibility(View.GONE);
        GroupProductDetailActivity.loadProductStatic(activity);
    }
}
