/*
 * Forwards a tap on a cart row to the adapter's item click listener with the row view and its
 * bind-time position; that listener has to be set first.
 */
package unnamed;

import android.view.View;

// 单个商品点击事件
class CartItemClickListener implements View.OnClickListener {

    final ShoppingCartAdapter.CartViewHolder holder;
    final ShoppingCartAdapter adapter;
    final int position;

    CartItemClickListener(ShoppingCartAdapter adapter, ShoppingCartAdapter.CartViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(holder.itemView, position);
    }
}
