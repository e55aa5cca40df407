/*
 * Click handler that calls WebWithMenuActivity.selectMenuItem with WechatShare.SCENE_TIMELINE,
 * whichever view was clicked, so the constant decides the menu choice.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.activity.WebWithMenuActivity;

/**
 * Selects menu item 1 when the second menu entry is tapped.
 */
public class WebWithMenuShareTimelineListener implements View.OnClickListener {

    final WebWithMenuActivity activity;

    public WebWithMenuShareTimelineListener(WebWithMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WebWithMenuActivity.selectMenuItem(activity, WechatShare.SCENE_TIMELINE);
    }
}
