/*
 * Closes the product detail popup when its close button is tapped; the isShowing check makes a
 * repeated tap do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

class PopupCloseListener implements View.OnClickListener {
    final ShoppingCartFragment fragment;
    final PopupWindow popupWindow;

    PopupCloseListener(ShoppingCartFragment fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
