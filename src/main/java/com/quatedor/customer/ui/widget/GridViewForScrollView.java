/*
 * Grid that, while expanded, grows tall enough to show every row so an outer scroll view does the
 * scrolling; setExpanded switches it back to normal measuring and asks for a new layout.
 */
package com.quatedor.customer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView for use inside a ScrollView: while expanded (the default) it measures all its rows at
 * full height, so the enclosing ScrollView does the scrolling.
 */
public class GridViewForScrollView extends GridView {

	private boolean expanded = true;

	public GridViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded) {
			// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, so AT_MOST lets
			// the grid take the full height of all its rows.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
