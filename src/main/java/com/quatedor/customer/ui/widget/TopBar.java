/*
 * Builds a colored title bar in code from styled XML attributes: a centered single-line title
 * between a left and a right ImageButton, placed with RelativeLayout rules. Only the attribute
 * constructor creates these child views, and the setters act on them. Button clicks go to
 * TopBarBackClickListener and TopBarActionClickListener, which can read the caller's
 * OnTopBarClickListener through getListener.
 */
package com.quatedor.customer.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatedor.customer.R;

import unnamed.DensityUtils;
import unnamed.TopBarActionClickListener;
import unnamed.TopBarBackClickListener;

public class TopBar extends RelativeLayout {

	/**
	 * Pixel size, either from the titleSize attribute or 20sp converted to pixels.
	 */
	private int titleSize;
	private int titleColor;
	private int barColor;

	private TextView titleView;

	private ImageButton leftButton, rightButton;

	private RelativeLayout.LayoutParams leftParams, rightParams, titleParams;

	private String titleText;
	private Drawable leftIcon, rightIcon;

	// 左边按钮和右边按钮的是否可见，0 可见，1不可见
	private int leftVisible, rightVisible;

	private OnTopBarClickListener listener;

	// 供外部点击处理类取得监听器
	public static OnTopBarClickListener getListener(TopBar bar) {
		return bar.listener;
	}

	/**
	 * Creates no title or buttons, so the setters need the attribute constructor.
	 */
	public TopBar(Context context) {
		super(context);
	}

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
			R.styleable.TopBar);
		titleText = a.getString(R.styleable.TopBar_titleText);
		// 20sp; getDimension gives pixels
		titleSize = (int) a.getDimension(R.styleable.TopBar_titleSize, TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
		titleColor = a.getColor(R.styleable.TopBar_titleColor, Color.WHITE);
		leftIcon = a.getDrawable(R.styleable.TopBar_leftIcon);
		rightIcon = a.getDrawable(R.styleable.TopBar_rightIcon);
		barColor = a.getColor(R.styleable.TopBar_barColor,
			Color.parseColor("#ffaa28"));
		leftVisible = a.getInt(R.styleable.TopBar_leftVisible, 0);
		rightVisible = a.getInt(R.styleable.TopBar_rightVisible, 0);
		// Recycled once every attribute has been read; the TypedArray is not used after this.
		a.recycle();

		titleView = new TextView(context);
		leftButton = new ImageButton(context);
		rightButton = new ImageButton(context);

		setTitleText(titleText);
		// titleSize is already in pixels, so passing it as sp would scale it a second time.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
		titleView.setTextColor(titleColor);
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TruncateAt.END);
		// 标题最长宽度为8个em
		titleView.setMaxEms(8);

		leftButton.setBackgroundColor(Color.TRANSPARENT);
		rightButton.setBackgroundColor(Color.TRANSPARENT);
		// 10dp of padding only on the outer side pads each icon away from the bar's edge.
		leftButton.setPadding(DensityUtils.dpToPx(context, 10), 0, 0, 0);
		rightButton.setPadding(0, 0, DensityUtils.dpToPx(context, 10), 0);
		leftButton.setImageDrawable(leftIcon);

		// setRightBackground sets the image drawable, not the view background, which stays
		// transparent.
		setRightBackground(rightIcon);
		setLeftVisible(leftVisible);
		setRightVisible(rightVisible);

		leftButton.setAdjustViewBounds(true);
		rightButton.setAdjustViewBounds(true);
		leftButton.setScaleType(ScaleType.CENTER);
		rightButton.setScaleType(ScaleType.CENTER);

		this.setBackgroundColor(barColor);

		leftParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.FILL_PARENT);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		leftParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		rightParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.FILL_PARENT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		titleParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.FILL_PARENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		addView(leftButton, leftParams);
		addView(rightButton, rightParams);
		// Added last, the title is drawn above the buttons where a long title overlaps them.
		addView(titleView, titleParams);

		// 左侧按钮事件
		leftButton.setOnClickListener(new TopBarBackClickListener(this));
		// 右侧按钮事件
		rightButton.setOnClickListener(new TopBarActionClickListener(this));
	}

	public void setRightBackground(Drawable bg) {
		rightButton.setImageDrawable(bg);
	}

	/**
	 * 设置标题
	 * 
	 * @param text
	 */
	public void setTitleText(String text) {
		// Null or empty text is ignored, so the previous title stays; the title cannot be cleared
		// through this method.
		if (!TextUtils.isEmpty(text)) {
			titleView.setText(text);
		}
	}

	public void setRightVisible(int rightVisible) {
		// Values other than 0 and 1 leave the current visibility untouched; 1 uses GONE, so the
		// button takes no space.
		switch (rightVisible) {
		case 0:
			rightButton.setVisibility(View.VISIBLE);
			break;
		case 1:
			rightButton.setVisibility(View.GONE);
		}
	}

	public void setLeftVisible(int leftVisible) {
		switch (leftVisible) {
		case 0:
			leftButton.setVisibility(View.VISIBLE);
			break;
		case 1:
			leftButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Implemented by the screen using the bar and registered with setOnTopBarClickListener.
	 */
	public interface OnTopBarClickListener {
		/**
		 * 返回按钮事件
		 */
		public void onBackClick();

		/**
		 * 操作按钮事件
		 */
		public void onRightClick();
	}

	/**
	 * Replaces any earlier listener; getListener returns whichever was set last.
	 */
	public void setOnTopBarClickListener(OnTopBarClickListener listener) {
		this.listener = listener;
	}
}
