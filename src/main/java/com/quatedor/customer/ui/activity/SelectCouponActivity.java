/*
 * Shows the coupons passed in the "coupons" intent extra as a usable list and an unusable list,
 * and returns a tapped coupon to the calling screen. onCreate finds the views and binds listeners
 * before loadCoupons runs, because loadCoupons writes into those views. When both lists are empty,
 * the scroll view is replaced by a placeholder inflated from a ViewStub. Only the usable list
 * takes item clicks. The static returnCoupon and getUsableAdapter give code outside the class
 * access to a given instance's private finishWithCoupon and adapter.
 */
package com.quatedor.customer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quatedor.customer.R;
import com.quatedor.customer.bean.Coupon;
import com.quatedor.customer.bean.Coupons;
import com.quatedor.customer.ui.widget.ListViewForScrollView;
import com.quatedor.customer.ui.widget.TopBar;
import com.quatedor.customer.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CouponAdapter;
import unnamed.ListUtils;
import unnamed.SelectCouponItemClickListener;

/**
 * 
 * @Description: 选择优惠券
 */
public class SelectCouponActivity extends BaseActivity implements TopBar.OnTopBarClickListener {

	private TopBar topBar;
	private ScrollView scrollView;

	/** 可用 **/
	private View usableLayout;
	/** 不可用 **/
	private View unusableLayout;

	/** 可用优惠券列表 **/
	private ListViewForScrollView usableListView;
	/** 不可用优惠券列表 **/
	private ListViewForScrollView unusableListView;

	private TextView usableTitle;
	private TextView unusableTitle;

	private CouponAdapter usableAdapter;
	private CouponAdapter unusableAdapter;

	/**
	 * These empty lists are only defaults, since loadCoupons replaces both with the lists from the
	 * Coupons extra.
	 */
	private List<Coupon> usableCoupons = new ArrayList<Coupon>();
	private List<Coupon> unusableCoupons = new ArrayList<Coupon>();

	private Coupons coupons;

	private ViewStub emptyViewStub;

	/**
	 * Static bridge that finishes the given instance with the chosen coupon as its result, so the
	 * instance has to be passed in explicitly.
	 */
	public static void returnCoupon(SelectCouponActivity selectCouponActivity, Coupon coupon) {
		selectCouponActivity.finishWithCoupon(coupon);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_coupon);

		findViews();

		bindListeners();

		scrollView.smoothScrollBy(0, 0);

		loadCoupons();
	}

	private void loadCoupons() {
		// The launching screen must set this extra, because its two lists decide every visibility
		// choice below.
		coupons = (Coupons) getIntent().getSerializableExtra("coupons");

		usableCoupons = coupons.getUsable_coupons();
		unusableCoupons = coupons.getUnusable_coupons();

		// There are three outcomes: both lists empty shows the placeholder; no usable coupons
		// hides the usable header and list and shows only the unusable ones; otherwise the usable
		// ones show, and the unusable section appears only if it has entries.
		if (ListUtils.isEmpty(usableCoupons) && ListUtils.isEmpty(unusableCoupons)) {
			showEmptyView();
		} else {
			if (ListUtils.isEmpty(usableCoupons)) {
				usableLayout.setVisibility(View.GONE);
				usableListView.setVisibility(View.GONE);
				showUnusableCoupons();
			} else {
				showUsableCoupons();
				if (ListUtils.isEmpty(unusableCoupons)) {
					unusableLayout.setVisibility(View.GONE);
					unusableListView.setVisibility(View.GONE);
				} else {
					showUnusableCoupons();
				}
			}
		}
	}

	private void showUnusableCoupons() {
		// The title carries the count, so three entries give "不可用优惠券(3)".
		unusableTitle.setText("不可用优惠券(" + unusableCoupons.size() + ")");
		// The adapter is built once, and later calls hand it the current list instead of building
		// another.
		if (unusableAdapter == null) {
			unusableAdapter = new CouponAdapter(this, unusableCoupons, 2);
			unusableListView.setAdapter(unusableAdapter);
		} else {
			unusableAdapter.setCoupons(unusableCoupons);
		}
	}

	private void showUsableCoupons() {
		usableTitle.setText("可用优惠券(" + usableCoupons.size() + ")");
		if (usableAdapter == null) {
			usableAdapter = new CouponAdapter(this, usableCoupons, 1);
			usableListView.setAdapter(usableAdapter);
		} else {
			usableAdapter.setCoupons(usableCoupons);
		}
	}

	private void showEmptyView() {
		scrollView.setVisibility(View.GONE);
		// A ViewStub can be inflated only once, so the first call inflates and fills the
		// placeholder and later calls only make it visible again.
		if (emptyViewStub == null) {
			emptyViewStub = (ViewStub) findViewById(R.id.select_coupon_empty);
			View emptyView = emptyViewStub.inflate();
			ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.data_empty_img);
			TextView emptyText = (TextView) emptyView.findViewById(R.id.data_empty_textview);

			emptyImage.setBackgroundResource(R.mipmap.ic_coupon_empty);
			emptyText.setText("您还没有可用的优惠券");
		} else {
			emptyViewStub.setVisibility(View.VISIBLE);
		}
	}

	private void bindListeners() {
		topBar.setOnTopBarClickListener(this);
		// Only the usable list reacts to taps, so an unusable coupon can never be returned.
		usableListView.setOnItemClickListener(new SelectCouponItemClickListener(this));
	}

	private void findViews() {
		topBar = (TopBar) findViewById(R.id.select_coupon_top);
		
		scrollView = (ScrollView) findViewById(R.id.select_coupon_scrollview);

		usableListView = (ListViewForScrollView) findViewById(R.id.select_coupon_listview_useable);
		unusableListView = (ListViewForScrollView) findViewById(R.id.select_coupon_listview_unuseable);
		usableLayout = findViewById(R.id.select_coupon_layout_useable);
		unusableLayout = findViewById(R.id.select_coupon_layout_unuseable);

		usableTitle = (TextView) findViewById(R.id.select_coupon_tv_useable);
		unusableTitle = (TextView) findViewById(R.id.select_coupon_tv_unuseable);
	}

	private void finishWithCoupon(Coupon coupon) {
		Intent responseData = new Intent();
		responseData.putExtra("selected_coupon", coupon);
		// The caller must check RESULT_COUPON and read the coupon under "selected_coupon".
		setResult(WXPayEntryActivity.RESULT_COUPON, responseData);
		finish();
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onRightClick() {

	}

	/**
	 * Static accessor for the usable list's adapter, which stays null unless showUsableCoupons has
	 * run, and that happens only for a non-empty usable list.
	 */
	public static CouponAdapter getUsableAdapter(SelectCouponActivity selectCouponActivity) {
		return selectCouponActivity.usableAdapter;
	}
}
