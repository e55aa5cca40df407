/*
 * Moves the offset of a two-panel ScrollViewContainer one step per message toward the target
 * state. When the offset passes the end, it is clamped, the state is set, and the visibility
 * listener is notified. Each call re-lays out the container, so repeated messages produce the
 * sliding animation.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.quatedor.customer.ui.widget.ScrollViewContainer;

public class ScrollHandler extends Handler {
    final ScrollViewContainer container;
    public ScrollHandler(ScrollViewContainer container) {
        this.container = container;
    }
    @Override
    public void handleMessage(Message msg) {
        // While the offset is exactly 0 nothing moves, but requestLayout below still runs.
        if (ScrollViewContainer.getOffset(container) != 0) {
            if (ScrollViewContainer.getTargetState(container) == ScrollViewContainer.STATE_TOP) {
                // Each message moves the offset by SCROLL_DAMPING toward negative content height.
                // If the offset is -990, the content height is 1000 and the step is 20, the offset
                // reaches -1010 and is clamped to -1000.
                ScrollViewContainer.setOffset(container, ScrollViewContainer.getOffset(container) - ScrollViewContainer.SCROLL_DAMPING);
                // Clamp stops an overshoot past the full content height; the bottom state means
                // shown.
                if (ScrollViewContainer.getOffset(container) <= -ScrollViewContainer.getContentHeight(container)) {
                    ScrollViewContainer.setOffset(container, -ScrollViewContainer.getContentHeight(container));
                    ScrollViewContainer.setTargetState(container, ScrollViewContainer.STATE_IDLE);
                    ScrollViewContainer.setState(container, ScrollViewContainer.STATE_BOTTOM);
                    if (ScrollViewContainer.getVisibleListener(container) != null)
                        ScrollViewContainer.getVisibleListener(container).onShow();
                }
            } else if (ScrollViewContainer.getTargetState(container) == ScrollViewContainer.STATE_BOTTOM) {
                // This step moves the offset toward 0. For example, -10 plus a step of 20 gives
                // 10, which the check below clamps to 0.
                ScrollViewContainer.setOffset(container, ScrollViewContainer.getOffset(container) + ScrollViewContainer.SCROLL_DAMPING);
                // Same clamp on the way back; the top state means hidden.
                if (ScrollViewContainer.getOffset(container) >= 0) {
                    ScrollViewContainer.setOffset(container, 0.0F);
                    ScrollViewContainer.setTargetState(container, ScrollViewContainer.STATE_IDLE);
                    ScrollViewContainer.setState(container, ScrollViewContainer.STATE_TOP);
                    if (ScrollViewContainer.getVisibleListener(container) != null)
                        ScrollViewContainer.getVisibleListener(container).onHide();
                }
            } else {
                // With no target state set, the scroller is stopped instead of moving the offset.
                ScrollViewContainer.getScroller(container).stop();
            }
        }
        // Runs on every message so that the new offset takes effect in layout, including the final
        // clamped step.
        container.requestLayout();

    }
}
