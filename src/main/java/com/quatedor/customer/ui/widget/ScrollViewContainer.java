/*
 * Stacks its first child above its second and shifts both vertically by one shared offset, so a
 * drag shows one pane or the other. dispatchTouchEvent turns finger movement into offset, clamped
 * between 0 and minus the container height, and calls requestLayout so onLayout moves both
 * children. A release partway picks targetState from speed or position and starts ScrollTimer,
 * which sends scrollHandler a message every 2 ms from a timer thread. The static accessors share
 * offset, state, targetState, the enabled flags and the timer with that handler and the child
 * touch listeners.
 */
package com.quatedor.customer.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ScrollBottomTouchListener;
import unnamed.ScrollHandler;
import unnamed.ScrollTopTouchListener;

public class ScrollViewContainer extends RelativeLayout {

	private boolean initialized = false;
	
	private View topView;
	private View bottomView;
	private int contentWidth;
	private int contentHeight;
	/**
	 * Vertical shift in pixels applied to both children; drags keep it between -contentHeight and
	 * 0, and the fraction is dropped when laying out.
	 */
	private float offset;
	private float lastY;
	private ScrollTimer scroller;
	private VelocityTracker velocityTracker;
	/**
	 * Zero lets a move drag; a second pointer sets -1, a blocked move adds one, so the first move
	 * after -1 only brings it back to 0 and the next one drags again.
	 */
	private int gestureFlag; // -1时重新设为0
	
	private boolean topEnabled; // true时上面界面可以滚动
	private boolean bottomEnabled; // true时下面界面可以滚动
	
	public static final int STATE_TOP = 0;
	public static final int STATE_BOTTOM = 1;
	public static final int STATE_IDLE = 2;
	private int targetState = STATE_IDLE;
	
	public static final float SCROLL_DAMPING = 6.5f;
	private int state = STATE_TOP;
	
	private Handler scrollHandler = new ScrollHandler(this);
	
	private OnTouchListener topTouchListener = new ScrollBottomTouchListener(this);
	private OnTouchListener bottomTouchListener = new ScrollTopTouchListener(this);
	
	private ContentVisibleListener visibleListener;
	
	// 供外部处理类读写内部状态
	public static float getOffset(ScrollViewContainer container) {
		return container.offset;
	}
	
	public static float setOffset(ScrollViewContainer container, float offset) {
		container.offset = offset;
		return offset;
	}
	
	public static int setTargetState(ScrollViewContainer container, int targetState) {
		container.targetState = targetState;
		return targetState;
	}
	
	public static boolean setTopEnabled(ScrollViewContainer container, boolean topEnabled) {
		container.topEnabled = topEnabled;
		return topEnabled;
	}
	
	public static int getTargetState(ScrollViewContainer container) {
		return container.targetState;
	}
	
	public static int setState(ScrollViewContainer container, int state) {
		container.state = state;
		return state;
	}
	
	public static boolean setBottomEnabled(ScrollViewContainer container, boolean bottomEnabled) {
		container.bottomEnabled = bottomEnabled;
		return bottomEnabled;
	}
	
	public static int getContentHeight(ScrollViewContainer container) {
		return container.contentHeight;
	}
	
	public static ContentVisibleListener getVisibleListener(ScrollViewContainer container) {
		return container.visibleListener;
	}
	
	public static ScrollTimer getScroller(ScrollViewContainer container) {
		return container.scroller;
	}
	
	public static int getState(ScrollViewContainer container) {
		return container.state;
	}
	
	public ScrollViewContainer(Context context) {
		super(context);
		init();
	}
	
	public ScrollViewContainer(Context context, AttributeSet attr) {
		super(context,attr);
		init();
	}
	
	public ScrollViewContainer(Context context, AttributeSet attr, int defStyle){
		super(context,attr,defStyle);
		init();
	}
	
	private void init() {
		scroller = new ScrollTimer(scrollHandler);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			try {
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				} else {
					velocityTracker.clear();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lastY = ev.getY();
			velocityTracker.addMovement(ev);
			gestureFlag = 0;
			break;

		case MotionEvent.ACTION_CANCEL:
			break;
			
		case MotionEvent.ACTION_MOVE:
			velocityTracker.addMovement(ev);
			// Dragging runs only when the pane for the current state is enabled; ev.getY() - lastY
			// is the movement since the last event, so an upward swipe makes offset more negative.
			if (topEnabled && state == STATE_TOP && gestureFlag == 0) {
				offset += ev.getY() - lastY;
				if (offset > 0) {
					offset = 0;
					state = STATE_TOP;
				} else if (offset < -contentHeight) {
					offset = -contentHeight;
					state = STATE_BOTTOM;
				}
				// 拖动开始后，向子视图发送取消事件
				if (offset < -8) {
					// ev is changed in place before super.dispatchTouchEvent below, so once offset
					// reaches -9 the children receive ACTION_CANCEL instead of this move.
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			} else if (bottomEnabled && state == STATE_BOTTOM && gestureFlag == 0) {
				offset += ev.getY() - lastY;
				if (offset < -contentHeight) {
					offset = -contentHeight;
					state = STATE_BOTTOM;
				} else if (offset > 0) {
					offset = 0;
					state = STATE_TOP;
				}
				
				// 拖动开始后，向子视图发送取消事件
				if (offset > 8 - contentHeight) {
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			} else {
				// A gesture that reaches 1 here stays blocked, even if a pane becomes enabled,
				// until the next ACTION_DOWN resets it to 0.
				gestureFlag++;
			}
			lastY = ev.getY();
			requestLayout();
			break;
			
		case MotionEvent.ACTION_UP:
			lastY = ev.getY();
			velocityTracker.addMovement(ev);
			// Velocity is in pixels per 700 ms, the unit the 500 threshold below is compared in.
			velocityTracker.computeCurrentVelocity(700);
			float yVel = velocityTracker.getYVelocity();
			if (offset != 0 && offset != -contentHeight) {
				if (Math.abs(yVel) < 500) {
					// A slow release chooses by the halfway point using integer division:
					// contentHeight 1000 and offset -600 gives -600 <= -500, so STATE_TOP; offset
					// -400 gives STATE_BOTTOM.
					if (offset <= -contentHeight / 2) {
						targetState = STATE_TOP;
					} else if (offset > -contentHeight / 2) {
						targetState = STATE_BOTTOM;
					}
				} else {
					// A fast release follows direction: negative yVel, a finger moving up, selects
					// STATE_TOP.
					if (yVel < 0) {
						targetState = STATE_TOP;
					} else {
						targetState = STATE_BOTTOM;
					}
				}
				// restart cancels any scheduled task first, so repeated releases leave only one
				// tick task running.
				scroller.restart(2);
			}
			break;
			
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			gestureFlag = -1;
			break;
		}
		
		// Children get every event, possibly turned into a cancel, and returning true keeps the
		// rest of the gesture coming to this container.
		super.dispatchTouchEvent(ev);
		return true;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Size and children are read on the first layout only, so contentWidth and contentHeight
		// keep their first measured values; two children must exist by then.
		if (!initialized) {
			
			initialized = true;
			
			contentWidth = this.getMeasuredWidth();
			contentHeight = this.getMeasuredHeight();
			topView = this.getChildAt(0);
			bottomView = this.getChildAt(1);
			
			bottomView.setOnTouchListener(bottomTouchListener);
			topView.setOnTouchListener(topTouchListener);
		}
			
		// The bottom pane starts where the top pane ends, so one offset moves both.
		topView.layout(0, (int)offset, contentWidth, (int)offset + topView.getMeasuredHeight());
		bottomView.layout(0, (int)offset + topView.getMeasuredHeight(), contentWidth, (int)offset + topView.getMeasuredHeight() + bottomView.getMeasuredHeight());
	}
	
	/**
	 * One java.util.Timer per container with at most one scheduled TickTask; ticks run on the
	 * timer's thread.
	 */
	public class ScrollTimer {
		private Handler handler;
		private TickTask task;
		private Timer timer = null;
		
		public ScrollTimer(Handler handler) {
			this.handler = handler;
			timer = new Timer();
		}
		
		public void restart(long period) {
			if (task != null) {
				task.cancel();
				task = null;
			}
			task = new TickTask(handler);
			timer.schedule(task, 0, period);
		}
		
		public void stop() {
			if (task != null) {
				task.cancel();
				task = null;
			}
		}
		
		class TickTask extends TimerTask {
			
			private Handler handler;

			public TickTask (Handler handler) {
				this.handler = handler;
			}
			
			@Override
			public void run() {
				// Only posts an empty message, so the timer thread never touches views;
				// scrollHandler processes it on its own thread.
				handler.obtainMessage().sendToTarget();
			}
			
		}
	}
	
	public void setOnContentVisibleListener(ContentVisibleListener listener) {
		this.visibleListener = listener;
	}
	
	public static interface ContentVisibleListener {
		public void onShow(); 
		public void onHide();
	}
}
