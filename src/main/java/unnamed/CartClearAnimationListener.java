package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.quatedor.customer.ui.activity.ProductsActivity;

/**
 * Shows the view for the length of the clear animation, then clears the cart and refreshes the
 * list.
 */
public class CartClearAnimationListener implements Animation.AnimationListener {

    final ProductsActivity activity;
    final View view;

    public CartClearAnimationListener(ProductsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        // The cart is reset before the adapter refresh, so the list shows cleared quantities.
        ProductsActivity.resetCart(activity);
        ProductsActivity.getProductAdapter(activity).updateProducts(ProductsActivity.getProducts(activity));
        // System-wide broadcast, unlike the local broadcasts the store screens send.
        ProductsActivity.getContext(activity).sendBroadcast(new Intent("shopping_cart_clear"));
    }
}
