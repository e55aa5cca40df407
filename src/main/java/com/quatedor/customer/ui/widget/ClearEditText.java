/*
 * An EditText whose right compound drawable acts as a clear button. It appears only when the field
 * has focus and holds text, and it is refreshed on every focus and text change. A touch released
 * over it empties the field, and the event still goes on to the normal handling.
 */
package com.quatedor.customer.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.quatedor.customer.R;

/**
 * EditText with a clear icon at its right end, shown while it has focus and text; a tap on the
 * icon empties the field. The icon is the layout's drawableRight, else a plain default.
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 of the compound drawables is the right one, as set in the layout.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.clear_edit_icon);
		}
		// setCompoundDrawables draws a drawable at its current bounds, so the bounds are set once
		// here to the intrinsic size.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		// The icon starts hidden, even though the layout may have shown it.
		setClearIconVisible(false);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are passed through unchanged; only the right one is
		// swapped.
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Losing focus always hides the icon, and gaining focus shows it only if the field already
		// has text.
		setClearIconVisible(focused && length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Called from the TextView constructor too, before the icon is set.
		if (clearDrawable != null) {
			setClearIconVisible(isFocused() && text.length() > 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap that ends on the icon (between the right padding and the text area) clears the text.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			// For example, with width 300, right padding 10 and total right padding 50, a release
			// at x between 250 and 290 clears. Clearing fires onTextChanged, which then hides the
			// icon.
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
