/*
 * Confirms removal of a cart line whose count is one, on behalf of ShoppingCartFragment.onReduce;
 * cancelling leaves the cart as it is. On confirmation it removes the product at the stored
 * position in fragment.products, then either shows the empty screen or rebuilds the list, and in
 * both cases broadcasts the cart change.
 */
package unnamed;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

class CartRemoveCallback extends MaterialDialog.ButtonCallback {
    final ShoppingCartFragment fragment;
    final int position;

    CartRemoveCallback(ShoppingCartFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);

    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        ShoppingCart.getInstance(fragment.getActivity()).removeFromCart(
                fragment.products.get(position));
        if (ShoppingCart.getInstance(fragment.getActivity()
                .getApplicationContext()).isCartEmpty()) {
            fragment.showEmptyView();
        } else {
            fragment.products = ShoppingCart
                    .getInstance(fragment.getActivity())
                    .getCartProductList();
            // Totals are computed before gift items are appended, so free gifts add nothing to the
            // count or the price.
            fragment.updateTotals(fragment.products);
            fragment.products.addAll(fragment.buildGiftItems(fragment.products));
            fragment.showCartList();
        }
        fragment.broadcastManager
                .sendBroadcast(new Intent("shopping_cart_changed"));
    }
}
