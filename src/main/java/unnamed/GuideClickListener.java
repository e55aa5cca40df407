/*
 * Forwards a click on any view it is attached to into the guide activity's check-and-enter step,
 * ignoring which view was clicked.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.activity.GuideActivity;

public class GuideClickListener implements View.OnClickListener {
    final GuideActivity activity;

    public GuideClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GuideActivity.checkAndEnterStatic(activity);
    }
}
