/*
 * Tells the cart adapter's change listener to reduce the quantity of the product at the row's
 * bind-time position.
 */
package unnamed;

import android.view.View;

class CartReduceClickListener implements View.OnClickListener {

    final int position;
    final ShoppingCartAdapter adapter;

    CartReduceClickListener(ShoppingCartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.cartChangeListener.onReduce(position);
    }
}
