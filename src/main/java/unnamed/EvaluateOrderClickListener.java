/*
 * Closes the fragment's evaluation popup if it is open, then opens the order-evaluation screen for
 * the fragment's current orderId. Both the popup and the order id are read from the fragment at
 * click time.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.quatedor.customer.ui.activity.EvaluateOrderActivity;

class EvaluateOrderClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    EvaluateOrderClickListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        // The null check covers a popup that was never created.
        if (fragment.evaluatePopup != null && fragment.evaluatePopup.isShowing()) {
            fragment.evaluatePopup.dismiss();
        }
        Intent intent = new Intent(fragment.getActivity(), EvaluateOrderActivity.class);
        intent.putExtra("order_sn", fragment.orderId);
        fragment.startActivity(intent);
    }
}
