/*
 * Reads the fragment's netErrorStub field directly. Each click hides that view and reloads through
 * refreshCart on the same ShoppingCartFragment.
 */
package unnamed;

import android.view.View;

/**
 * Retry button on the network error view.
 */
class CartNetErrorRetryListener implements View.OnClickListener {
    final ShoppingCartFragment fragment;

    CartNetErrorRetryListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Hidden first. refreshCart shows it again if still offline.
        fragment.netErrorStub.setVisibility(View.GONE);
        fragment.refreshCart();
    }
}
