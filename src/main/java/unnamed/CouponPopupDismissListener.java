/*
 * Closes the given PopupWindow when the view it is attached to is clicked, calling dismiss only if
 * the popup is showing.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.quatedor.customer.ui.activity.CouponListActivity;

public class CouponPopupDismissListener implements View.OnClickListener {
    final CouponListActivity activity;
    final PopupWindow popupWindow;

    public CouponPopupDismissListener(final CouponListActivity activity, final PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // A click after the popup has already closed does nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
