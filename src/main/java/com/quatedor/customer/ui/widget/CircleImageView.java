/*
 * Cuts the ImageView's normal drawing to a circle. The circle's path is rebuilt whenever the
 * view's size changes and clipped to on every draw.
 */
package com.quatedor.customer.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cut to the largest circle centred in the view.
 */
public class CircleImageView extends ImageView {

	/**
	 * Allocated once and reset on each size change, so no path is created during drawing.
	 */
	private final Path circlePath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Hardware drawing clips to a path only from API 18 on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		circlePath.reset();
		// For a 200 by 100 view, the centre is (100, 50) and the radius is min(200, 100)/2 = 50,
		// so the sides outside the circle are cut.
		circlePath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Saving and restoring limits the clip to the image, so later drawing on the same canvas
		// is not clipped.
		canvas.save();
		canvas.clipPath(circlePath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
