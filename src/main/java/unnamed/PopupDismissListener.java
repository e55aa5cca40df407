/*
 * Restores full window opacity whenever the product detail popup is dismissed, undoing the dimming
 * applied when it opened.
 */
package unnamed;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ShoppingCartFragment fragment;

    PopupDismissListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.setWindowAlpha(1f);
    }
}
