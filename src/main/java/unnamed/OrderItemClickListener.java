/*
 * Forwards a tap on an order row to the order adapter's item click listener, passing the row view
 * and the position captured at bind time.
 */
package unnamed;

import android.view.View;

class OrderItemClickListener implements View.OnClickListener {

    final OrderAdapter.OrderViewHolder holder;
    final OrderAdapter adapter;
    final int position;

    OrderItemClickListener(OrderAdapter adapter, OrderAdapter.OrderViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(holder.itemView, position);
    }
}
