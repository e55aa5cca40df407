/*
 * Dismiss listener for a popup on the web screen with a menu that resets the activity's window
 * alpha to 1.0f, full opacity, each time the popup closes.
 */
package unnamed;

import android.widget.PopupWindow;

import com.quatedor.customer.ui.activity.WebWithMenuActivity;

public class WebWithMenuPopupDismissListener implements PopupWindow.OnDismissListener {

    final WebWithMenuActivity activity;

    public WebWithMenuPopupDismissListener(WebWithMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WebWithMenuActivity.setWindowAlpha(activity, 1.0f);
    }
}
