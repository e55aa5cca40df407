/*
 * Draws a spinning quarter-circle arc and moves it by the time elapsed on every frame, so it turns
 * at the same speed whatever the frame rate. onSizeChanged fits a square circle inside the
 * padding, and onDraw moves the start angle and asks for the next frame. The angle is kept across
 * saved instance state.
 */
package com.quatedor.customer.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.quatedor.customer.R;

import unnamed.DensityUtils;
import unnamed.WheelSavedStateCreator;

/**
 * Busy indicator: an arc in the theme colour that turns round while the view is shown.
 */
public class ProgressWheel extends View {

	/**
	 * One full turn takes 360 / 270 ≈ 1.33 s.
	 */
	private static final float DEGREES_PER_SECOND = 270f;
	private static final float ARC_LENGTH = 90f;

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF circleBounds = new RectF();
	// where the arc starts, in degrees from the top
	private float angle;
	/**
	 * Zero until the first frame, which draws the arc without turning it.
	 */
	private long lastDrawTime;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(DensityUtils.dpToPx(context, 3));
		barPaint.setColor(getResources().getColor(R.color.app_theme_color));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The oval is inset by half the stroke so that the stroke, drawn centred on the oval's
		// edge, stays inside the square. Example: 100×60 px, no padding and a 3 px stroke give
		// size 60, left 20, and bounds 21.5..78.5 by 1.5..58.5.
		float inset = barPaint.getStrokeWidth() / 2;
		float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
		circleBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long now = SystemClock.uptimeMillis();
		if (lastDrawTime != 0) {
			// Example: 16 ms since the last frame adds 16 × 270 / 1000 = 4.32 degrees; the modulo
			// keeps the angle in 0..360.
			angle = (angle + (now - lastDrawTime) * DEGREES_PER_SECOND / 1000f) % 360f;
		}
		lastDrawTime = now;
		// drawArc measures from three o'clock, so subtracting 90 makes angle count from the top.
		canvas.drawArc(circleBounds, angle - 90f, ARC_LENGTH, false, barPaint);
		// draws again on the next frame, for as long as the view is shown
		invalidate();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		WheelSavedState state = new WheelSavedState(super.onSaveInstanceState());
		state.angle = angle;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof WheelSavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		WheelSavedState wheelState = (WheelSavedState) state;
		super.onRestoreInstanceState(wheelState.getSuperState());
		angle = wheelState.angle;
	}

	public static class WheelSavedState extends BaseSavedState {

		public static final Parcelable.Creator<WheelSavedState> CREATOR = new WheelSavedStateCreator();

		float angle;

		WheelSavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * The class loader is not needed: the state holds only a number.
		 */
		public WheelSavedState(Parcel in, ClassLoader loader) {
			// Fields are read in the order writeToParcel wrote them: the superclass state first,
			// then the angle.
			super(in);
			angle = in.readFloat();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeFloat(angle);
		}
	}
}
