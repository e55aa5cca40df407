package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.quatedor.customer.ui.widget.ScrollViewContainer;

/**
 * Lets the container take over only when the inner scroll view is at its top in the bottom state.
 */
public class ScrollTopTouchListener implements View.OnTouchListener {
    final ScrollViewContainer container;
    public  ScrollTopTouchListener(ScrollViewContainer container) {
        this.container = container;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ScrollView scroll = (ScrollView) v;
        if (scroll.getScrollY() == 0 && ScrollViewContainer.getState(this.container) == ScrollViewContainer.STATE_BOTTOM) {
            ScrollViewContainer.setBottomEnabled(this.container, true);
        } else {
            ScrollViewContainer.setBottomEnabled(this.container, false);
        }
        // Returning false keeps normal scrolling working.
        return false;
    }
}
