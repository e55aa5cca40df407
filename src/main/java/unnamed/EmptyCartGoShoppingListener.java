/*
 * Reads the host activity from the fragment at click time instead of storing it, so the click
 * always follows whatever activity currently hosts the fragment.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.activity.MainActivity;

/**
 * Button on the empty cart view. It switches the host MainActivity to tab 0.
 */
class EmptyCartGoShoppingListener implements View.OnClickListener {
    final ShoppingCartFragment fragment;

    EmptyCartGoShoppingListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A detached fragment has no activity, so the click is ignored.
        if (fragment.getActivity() != null) {
            // The cast throws ClassCastException if the host is not a MainActivity.
            MainActivity mainActivity = (MainActivity) (fragment.getActivity());
            mainActivity.selectTab(0);
        }
    }
}
