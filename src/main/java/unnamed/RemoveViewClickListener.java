/*
 * Click handler that removes a stored view from a WindowManager, for a view that was attached as a
 * window and not inside a layout.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;

import com.quatedor.customer.ui.activity.MainActivity;

public class RemoveViewClickListener implements View.OnClickListener {

    final MainActivity activity;
    final WindowManager windowManager;
    final View view;

    public RemoveViewClickListener(MainActivity activity, WindowManager windowManager, View view) {
        this.activity = activity;
        this.windowManager = windowManager;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Removes the view captured at construction, not the clicked view v.
        windowManager.removeView(view);
    }
}
