package unnamed;

import android.os.Handler;
import android.os.Message;

import com.quatedor.customer.ui.widget.ScrollViewContainer;

public class ScrollHandler extends Handler {
    final ScrollViewContainer container;
    public ScrollHandler(ScrollViewContainer container) {
        this.container = container;
    }
    /**
     * Each message moves the offset 6.5 px toward its target. For example, a content height of 100
     * needs 16 messages, and the last step is clamped.
     */
    @Override
    public void handleMessage(Message msg) {
        // At offset 0 nothing moves, but the relayout below still runs.
        if (ScrollViewContainer.getOffset(container) != 0) {
            if (ScrollViewContainer.getTargetState(container) == 0) {
                ScrollViewContainer.setOffset(container, ScrollViewContainer.getOffset(container) - 6.5F);
                // Clamp stops an overshoot past the full content height; target 2 then means idle,
                // and state 1 means shown.
                if (ScrollViewContainer.getOffset(container) <= -ScrollViewContainer.getContentHeight(container)) {
                    ScrollViewContainer.setOffset(container, (float) -ScrollViewContainer.getContentHeight(container));
                    ScrollViewContainer.setTargetState(container, 2);
                    ScrollViewContainer.setState(container, 1);
                    if (ScrollViewContainer.getVisibleListener(container) != null)
                        ScrollViewContainer.getVisibleListener(container).onShow();
                }
            } else if (ScrollViewContainer.getTargetState(container) == 1) {
                ScrollViewContainer.setOffset(container, ScrollViewContainer.getOffset(container) + 6.5F);
                // Same clamp on the way back; state 0 means hidden.
                if (ScrollViewContainer.getOffset(container) >= 0) {
                    ScrollViewContainer.setOffset(container, 0.0F);
                    ScrollViewContainer.setTargetState(container, 2);
                    ScrollViewContainer.setState(container, 0);
                    if (ScrollViewContainer.getVisibleListener(container) != null)
                        ScrollViewContainer.getVisibleListener(container).onHide();
                }
            } else {
                ScrollViewContainer.getScroller(container).stop();
            }
        }
        container.requestLayout();

    }
}
