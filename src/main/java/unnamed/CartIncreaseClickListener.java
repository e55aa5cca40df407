/*
 * Tells the cart adapter's change listener to increase the quantity of the product at the position
 * captured when the row was bound.
 */
package unnamed;

import android.view.View;

// 加号按钮点击事件
class CartIncreaseClickListener implements View.OnClickListener {

    final int position;
    final ShoppingCartAdapter adapter;

    CartIncreaseClickListener(ShoppingCartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.cartChangeListener.onIncrease(position);
    }
}
