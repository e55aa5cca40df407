/*
 * Pauses banner auto scrolling and the pull-to-refresh gesture while a finger is on the banner
 * pager, and turns both back on when the touch ends.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {
    final HomeFragment home;

    BannerTouchListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // 开始触摸时禁止自动轮播
                home.autoScrollEnabled = false;
                home.refreshLayout.setEnabled(false);
                break;
            case MotionEvent.ACTION_UP:
                home.autoScrollEnabled = true;
                home.refreshLayout.setEnabled(true);
                break;
            // Cancel has no break, so it falls into default, which also re-enables auto scrolling.
            case MotionEvent.ACTION_CANCEL:
                home.refreshLayout.setEnabled(true);
            default:
                // 触摸结束后允许自动轮播
                home.autoScrollEnabled = true;
                home.refreshLayout.setEnabled(true);
                break;
        }
        // Returning false leaves the event to the pager, so swiping still works.
        return false;
    }
}
