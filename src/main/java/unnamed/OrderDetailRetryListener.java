/*
 * Retry click handler for the order-detail network-error view: it hides that view, then asks
 * OrderDetailActivity to load the order again.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.activity.OrderDetailActivity;

public class OrderDetailRetryListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    public OrderDetailRetryListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderDetailActivity.getNetErrorStub(activity).setVisibility(View.GONE);
        OrderDetailActivity.reloadOrderDetail(activity);
    }
}
