/*
 * Dialog listener that opens CancelOrderActivity for the order held by OrderDetailActivity,
 * whatever index is chosen.
 */
package unnamed;

import android.content.Intent;

import com.quatedor.customer.ui.activity.CancelOrderActivity;
import com.quatedor.customer.ui.activity.OrderDetailActivity;

public class CancelOrderItemListener implements ChoiceDialog.OnIndexSelectedListener {

    final OrderDetailActivity activity;

    public CancelOrderItemListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        Intent intent = new Intent(activity, CancelOrderActivity.class);
        intent.putExtra("order", OrderDetailActivity.getOrder(activity));

        // Starts the screen for a result with request code 101, so the returning result can be
        // matched to this request.
        activity.startActivityForResult(intent, 101);
    }
}
