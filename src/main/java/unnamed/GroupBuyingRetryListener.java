/*
 * Click handler for GroupBuyingDetailActivity's error view, acting only through its static
 * getErrorStub and loadDataOf. Every click starts another loadDataOf call with the activity
 * captured at construction.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.activity.GroupBuyingDetailActivity;

/**
 * Retry from the error view. It hides the error view, then requests the order data again.
 */
public class GroupBuyingRetryListener implements View.OnClickListener {
    final GroupBuyingDetailActivity activity;

    public GroupBuyingRetryListener(GroupBuyingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GroupBuyingDetailActivity.getErrorStub(activity).setVisibility(View.GONE);
        GroupBuyingDetailActivity.loadDataOf(activity);
    }
}
