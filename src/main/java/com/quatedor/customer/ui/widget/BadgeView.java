/*
 * Shows a small count label over a corner of another view, top-right by default, in white 11sp
 * text with dp padding. setTargetView places it, wrapping the target in a FrameLayout when needed.
 * setBadgeCount goes through setText, whose override decides visibility before the text is stored.
 * The gravity, margin and background setters adjust the FrameLayout params or the drawable
 * afterwards.
 */
package com.quatedor.customer.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.DensityUtils;

/**
 * Small count label drawn over a corner of a target view. With hide-on-null set, it is gone while
 * it has no text.
 */
public class BadgeView extends TextView {

	private boolean hideOnNull;

	public BadgeView(Context context) {
		super(context);
		// These FrameLayout params stay with the badge when it is added to a frame without params.
		// That is why setBadgeGravity and setBadgeMargin can cast getLayoutParams.
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setPadding(DensityUtils.dpToPx(context, 5), DensityUtils.dpToPx(context, 1),
				DensityUtils.dpToPx(context, 5), DensityUtils.dpToPx(context, 1));
	}

	/**
	 * Puts the badge over the target: into the target's FrameLayout parent, or else into a new
	 * FrameLayout that takes the target's place and holds both.
	 */
	public void setTargetView(View target) {
		// Detaching first means a second call moves the badge instead of adding it twice. A null
		// target leaves it detached.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null) {
			return;
		}
		// Added as the last child, the badge draws after the target and so on top of it.
		if (target.getParent() instanceof FrameLayout) {
			((FrameLayout) target.getParent()).addView(this);
		} else if (target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			// The new container takes the target's index and layout params, so siblings keep their
			// order and the slot keeps its size. The target then fills the container. A target
			// with no parent at all gets no badge.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout container = new FrameLayout(getContext());
			parent.addView(container, index, params);
			container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			container.addView(this);
		}
	}

	public void setHideOnNull(boolean hideOnNull) {
		this.hideOnNull = hideOnNull;
		// Re-applies the current text so the new flag takes effect at once, not at the next count.
		setText(getText());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// With hide-on-null on, setText("") or null gives GONE and "3" gives VISIBLE. With it off,
		// the badge is always VISIBLE.
		setVisibility(hideOnNull && TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		super.setText(text, type);
	}

	/**
	 * A count of 0 or less leaves the badge without text.
	 */
	public void setBadgeCount(int count) {
		// For example, 12 shows "12", while 0 or -1 set null text, which hides the badge only when
		// hide-on-null is on.
		setText(count > 0 ? String.valueOf(count) : null);
	}

	public void setBadgeGravity(int gravity) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		// The params must be set back for the new gravity to take effect in layout.
		params.gravity = gravity;
		setLayoutParams(params);
	}

	/**
	 * Margins in dp.
	 */
	public void setBadgeMargin(int left, int top, int right, int bottom) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		// Each side is converted from dp to pixels separately before being set.
		params.setMargins(DensityUtils.dpToPx(getContext(), left), DensityUtils.dpToPx(getContext(), top),
				DensityUtils.dpToPx(getContext(), right), DensityUtils.dpToPx(getContext(), bottom));
		setLayoutParams(params);
	}

	/**
	 * A filled rounded rectangle of the colour, with corners of the radius in dp.
	 */
	public void setBadgeBackground(int radius, int color) {
		GradientDrawable background = new GradientDrawable();
		// The corner radius is given in dp and converted, like the padding in the constructor.
		background.setCornerRadius(DensityUtils.dpToPx(getContext(), radius));
		background.setColor(color);
		setBackgroundDrawable(background);
	}
}
