/*
 * Starts the payment activity for one order when its pay button is tapped. It packs the Order and
 * a "second_pay" flag into a Bundle and uses the adapter's context.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.quatedor.customer.bean.Order;
import com.quatedor.customer.wxapi.WXPayEntryActivity;

class OrderPayClickListener implements View.OnClickListener {

    final Order order;
    final OrderAdapter adapter;

    OrderPayClickListener(OrderAdapter adapter, Order order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        bundle.putString("flag", "second_pay");
        WXPayEntryActivity.start(adapter.context, bundle);
    }
}
