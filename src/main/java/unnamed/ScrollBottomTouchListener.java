package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.quatedor.customer.ui.widget.ScrollViewContainer;

/**
 * Lets the container take over only once the inner scroll view is at its bottom.
 */
public class ScrollBottomTouchListener implements View.OnTouchListener {
    final ScrollViewContainer container;
    public ScrollBottomTouchListener(ScrollViewContainer container) {
        this.container = container;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ScrollView scroll = (ScrollView) v;
        // At the bottom, the child's height fits within scrollY plus the container height; the top
        // state is also required.
        if (scroll.getChildAt(0).getMeasuredHeight() <= scroll.getScrollY() + this.container.getHeight() &&
                ScrollViewContainer.getState(this.container) == ScrollViewContainer.STATE_TOP) {
            ScrollViewContainer.setTopEnabled(this.container, true);
        } else {
            ScrollViewContainer.setTopEnabled(this.container, false);
        }
        // Returning false lets the ScrollView still handle the touch.
        return false;
    }

}
