/*
 * Ties one view's animation to HomeFragment. The view is visible only while the animation runs,
 * and the animation's end is when the fragment's listener is told and the product list is
 * reloaded.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps the view visible while the animation runs. At the end it hides the view with GONE, then
 * has the fragment report and reload the product list.
 */
class HomeFlyToCartListener implements Animation.AnimationListener {
    final HomeFragment fragment;
    final View view;

    HomeFlyToCartListener(HomeFragment homeFragment, View targetView) {
        fragment = homeFragment;
        view = targetView;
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
        // fragment.listener must be non-null. The host is told before the list reloads.
        fragment.listener.onProductListChanged();
        fragment.refreshProductList();
    }
}
