/*
 * Close-button handler for a popup on the web screen with a menu: it dismisses the given
 * PopupWindow only while it is showing.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.quatedor.customer.ui.activity.WebWithMenuActivity;

public class WebWithMenuPopupCloseListener implements View.OnClickListener {

    final WebWithMenuActivity activity;
    final PopupWindow window;

    public WebWithMenuPopupCloseListener(WebWithMenuActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        // The isShowing check makes a click after dismissal do nothing.
        if (window.isShowing())
            window.dismiss();
    }
}
