package unnamed;

import android.view.View;

/**
 * Forwards a row click with the position captured at bind time.
 */
class OrderItemClickListener2 implements View.OnClickListener {
    final OrderAdapter2.OrderHolder holder;
    final OrderAdapter2 adapter;
    final int position;

    OrderItemClickListener2(OrderAdapter2 adapter, OrderAdapter2.OrderHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // No null check, so setOnItemClickListener must be called before rows can be clicked.
        adapter.listener.onItemClick(holder.itemView, position);
    }
}
