/*
 * Click handler that calls WebWithMenuActivity.selectMenuItem with WechatShare.SCENE_SESSION,
 * whichever view was clicked, so the constant decides the menu choice.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.activity.WebWithMenuActivity;

/**
 * Selects menu item 0 when the first menu entry is tapped.
 */
public class WebWithMenuShareSessionListener implements View.OnClickListener {

    final WebWithMenuActivity activity;

    public WebWithMenuShareSessionListener(WebWithMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WebWithMenuActivity.selectMenuItem(activity, WechatShare.SCENE_SESSION);
    }
}
