/*
 * Animation listener that shows a view from the animation's start and hides it at its end. At the
 * end it also refreshes the products screen in a fixed order: the cart count first, then the
 * adapter's product list, then a shopping_cart_clear broadcast.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.quatedor.customer.ui.activity.ProductsActivity;

/**
 * Shows the view for the length of the fly-to-cart animation, then refreshes the cart count and the
 * list.
 */
public class ProductsFlyToCartListener implements Animation.AnimationListener {

    final ProductsActivity activity;
    final View view;

    public ProductsFlyToCartListener(ProductsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Visibility follows the animation: VISIBLE at start and GONE at end, so the view is shown
        // only in between; repeats change nothing.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        // The cart count is updated before the adapter refresh, so the list shows the new quantities.
        ProductsActivity.callUpdateCartCount(activity);
        // The adapter gets whatever product list the activity holds at that moment, so changes
        // made to it during the animation appear now.
        ProductsActivity.getAdapter(activity).setProducts(ProductsActivity.getProducts(activity));
        // Local broadcast, like the ones the store screens send; MainActivity listens locally.
        ProductsActivity.getBroadcastManager(activity).sendBroadcast(new Intent("shopping_cart_clear"));
    }
}
