/*
 * Click listener for the not-logged-in prompt's button; forwards the tap to the fragment's
 * goLogin.
 */
package unnamed;

import android.view.View;

class OrderLoginClickListener implements View.OnClickListener {
    final OrderListFragment fragment;

    OrderLoginClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goLogin();
    }
}
