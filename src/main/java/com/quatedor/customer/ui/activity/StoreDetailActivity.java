/*
 * Shows one store's details and lets the user make it the current pickup store. The store in the
 * "store" extra is fetched again by its id. A loading overlay shows while the request runs, and a
 * network-error view with a reload button shows on failure. findViews has to run before
 * requestStoreDetail, because it reads that extra and creates the API object. The loading view,
 * the error view and the body layout are hidden in turn so that only one shows. The static
 * accessors and bridges expose private fields and methods of a given instance to code outside the
 * class.
 */
package com.quatedor.customer.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.Store;
import com.quatedor.customer.ui.widget.TopBar;

import unnamed.AppPreferences;
import unnamed.ShoppingCart;
import unnamed.StoreAddressApi;
import unnamed.StoreDetailCallDialogCallback;
import unnamed.StoreDetailClickListener;
import unnamed.StoreDetailDialogCallback;
import unnamed.StoreDetailEmptyCallback;
import unnamed.StoreDetailLoadCallback;

public class StoreDetailActivity extends BaseActivity implements View.OnClickListener,
		TopBar.OnTopBarClickListener {

	private TopBar topBar;
	private TextView addressText;
	private TextView businessHoursText;
	private TextView tipText;
	private Button callButton;
	private ImageButton mapButton;
	private Button changeStoreButton;

	private SimpleDraweeView picView;

	/**
	 * Created in findViews and shared by the detail request and the change-store call.
	 */
	private StoreAddressApi storeApi;

	/**
	 * Starts as the "store" extra and is the only source of the id used for loading and reloading,
	 * and setStore can replace it from outside.
	 */
	private Store store;

	private RelativeLayout bodyLayout;

	private ViewStub netErrorStub;
	/**
	 * Stays null until the first showLoading inflates it, which is why displayNetError checks it
	 * before hiding it.
	 */
	private ViewStub loadingStub;// 蒙版加载

	private LocalBroadcastManager localBroadcastManager;

	public static RelativeLayout getBodyLayout(StoreDetailActivity storeDetailActivity) {
		return storeDetailActivity.bodyLayout;
	}

	/**
	 * Returns the value it stored, so a caller can assign and use it in one expression.
	 */
	public static Store setStore(StoreDetailActivity storeDetailActivity, Store store) {
		storeDetailActivity.store = store;
		return store;
	}

	public static ViewStub getLoadingStub(StoreDetailActivity storeDetailActivity) {
		return storeDetailActivity.loadingStub;
	}

	public static void showStore(StoreDetailActivity storeDetailActivity, Store store) {
		storeDetailActivity.bindStore(store);
	}

	public static Store getStore(StoreDetailActivity storeDetailActivity) {
		return storeDetailActivity.store;
	}

	public static void switchStore(StoreDetailActivity storeDetailActivity, Store store) {
		storeDetailActivity.applyStore(store);
	}

	public static void showNetError(StoreDetailActivity storeDetailActivity) {
		storeDetailActivity.displayNetError();
	}

	public static void requestStore(StoreDetailActivity storeDetailActivity){
		storeDetailActivity.requestStoreDetail();
	}
	
	public static LocalBroadcastManager getLocalBroadcastManager(StoreDetailActivity storeDetailActivity){
		return storeDetailActivity.localBroadcastManager;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only exposed through getLocalBroadcastManager; nothing in this class sends with it.
		localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		
		setContentView(R.layout.activity_store_detail);
		
		findViews();
		
		bindListeners();
		
		requestStoreDetail();
	}

	private void requestStoreDetail() {
		// With no "store" extra no request is made, so neither the loading nor the error overlay
		// appears.
		if (store != null) {
			loadStore(store.getStore_id());
		}
	}

	private void bindListeners() {
		topBar.setOnTopBarClickListener(this);
		mapButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		changeStoreButton.setOnClickListener(this);
	}

	private void findViews() {
		storeApi = new StoreAddressApi();

		topBar = (TopBar) findViewById(R.id.store_detail_top);
		addressText = (TextView) findViewById(R.id.store_detail_tv_address);
		businessHoursText = (TextView) findViewById(R.id.store_detail_tv_time);
		tipText = (TextView) findViewById(R.id.store_detail_tv_tip);

		callButton = (Button) findViewById(R.id.store_detail_btn_call);
		changeStoreButton = (Button) findViewById(R.id.store_detail_btn_change_store);
		mapButton = (ImageButton) findViewById(R.id.store_detail_btn_map);

		picView = (SimpleDraweeView) findViewById(R.id.store_detail_draweeview);

		bodyLayout = (RelativeLayout) findViewById(R.id.store_detail_body_layout);

		store = (Store) getIntent().getSerializableExtra("store");
	}

	/** 加载店铺信息 **/
	private void loadStore(String storeId) {
		// The overlay goes up first, then getStoreDetail runs with a StoreDetailLoadCallback that
		// holds this activity.
		showLoading();
		storeApi.getStoreDetail(storeId, new StoreDetailLoadCallback(this));
	}

	// 显示网络错误
	private void displayNetError() {
		// The body, loading overlay and error view are handled in the same way as in showLoading,
		// with the roles swapped.
		if (bodyLayout.getVisibility() == View.VISIBLE) {
			bodyLayout.setVisibility(View.GONE);
		}
		if (loadingStub != null) {
			loadingStub.setVisibility(View.GONE);
		}
		// The reload button's listener is bound once, on first inflation, and later calls only
		// toggle the visibility of the already inflated view.
		if (netErrorStub == null) {
			netErrorStub = (ViewStub) findViewById(R.id.store_detail_layout_net_error);
			View netErrorView = netErrorStub.inflate();
			Button reloadButton = (Button) netErrorView.findViewById(R.id.net_eroor_btn);
			reloadButton.setOnClickListener(new StoreDetailClickListener(this));
		} else {
			netErrorStub.setVisibility(View.VISIBLE);
		}
	}

	private void showLoading() {
		if (bodyLayout.getVisibility() == View.VISIBLE) {
			bodyLayout.setVisibility(View.GONE);
		}
		if (netErrorStub != null) {
			netErrorStub.setVisibility(View.GONE);
		}
		// The overlay is inflated lazily on the first call and only shown again after that.
		if (loadingStub == null) {
			loadingStub = (ViewStub) findViewById(R.id.store_detail_loading_layout);
			loadingStub.inflate();
		} else {
			loadingStub.setVisibility(View.VISIBLE);
		}
	}

	private void bindStore(Store store) {
		// Each field is set only when its value is non-empty, so missing data leaves the layout's
		// default text instead of blanking it.
		if (!TextUtils.isEmpty(store.getStore_name())) {
			topBar.setTitleText(store.getStore_name());
		}

		if (!TextUtils.isEmpty(store.getAddress())) {
			addressText.setText(store.getAddress());
		}

		if (!TextUtils.isEmpty(store.getBusiness_hours())) {
			businessHoursText.setText(store.getBusiness_hours());
		}

		if (!TextUtils.isEmpty(store.getTips())) {
			tipText.setText(store.getTips());
		}

		if (!TextUtils.isEmpty(store.getPic())) {
			// Fixes the picture's width-to-height ratio, so a 400-pixel-wide view is about 300
			// pixels tall.
			picView.setAspectRatio(1.33F);
			picView.setImageURI(Uri.parse(store.getPic()));
		}
		
		// A store whose status is "prepare" or "pause" cannot be chosen from this screen, so the
		// change button is hidden.
		if(store.getStatus().equals("prepare") || store.getStatus().equals("pause")){
			changeStoreButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.store_detail_btn_map:
			Intent mapIntent = new Intent(StoreDetailActivity.this, BaiduMapActivity.class);
			mapIntent.putExtra("store", store);
			startActivity(mapIntent);
			break;
		case R.id.store_detail_btn_call:
			callStore();
			break;
		case R.id.store_detail_btn_change_store:
			confirmChangeStore();
			break;
		default:
			break;
		}
	}

	private void confirmChangeStore() {
		// The store is applied at once when none is saved yet, when the saved one has the same id,
		// or when the cart is empty. Only a different store with items in the cart opens a dialog
		// warning that the cart will be cleared, and StoreDetailDialogCallback handles the answer.
		if (AppPreferences.getStore(getApplicationContext()) == null) {
			applyStore(store);
		} else {
			if (store.getStore_id().equals(AppPreferences.getStore(getApplicationContext())
					.getStore_id())) {
				applyStore(store);
			} else {
				if (ShoppingCart.getInstance(getApplicationContext()).isCartEmpty()) {
					applyStore(store);
				} else {
					new MaterialDialog.Builder(StoreDetailActivity.this).theme(Theme.LIGHT)
							.title("温馨提示").content("更换自提点会清空购物车").positiveText("确认")
							.negativeText("取消").callback(new StoreDetailDialogCallback(this))
							.show();
				}
			}
		}
	}

	/**
	 * The server is told only for a logged-in user, while the local copy is always saved.
	 * MainActivity then gets "store_changed" under "com.quatedor.intent.main.extra", and this screen
	 * closes.
	 */
	private void applyStore(Store store) {
		if (AppPreferences.isUserLogined(getApplicationContext())) {
			changeUserStore(AppPreferences.getUserInfo(getApplicationContext()).getUser_id(),
					store.getStore_id());
		}

		AppPreferences.saveStore(StoreDetailActivity.this, store);

		Intent outIntent = new Intent(StoreDetailActivity.this, MainActivity.class);
		outIntent.putExtra("com.quatedor.intent.main.extra", "store_changed");
		startActivity(outIntent);
		finish();
	}

	/** 更换自提点 **/
	private void changeUserStore(String userId, String storeId) {
		// The reply goes to StoreDetailEmptyCallback, and applyStore saves locally and leaves
		// without waiting for it.
		storeApi.changeStore(getApplicationContext(), userId, storeId,
				new StoreDetailEmptyCallback(this));
	}

	private void callStore() {
		// Without a phone number the tap does nothing; otherwise the number is shown in a yes/no
		// dialog whose answer StoreDetailCallDialogCallback handles.
		if (!TextUtils.isEmpty(store.getPhone())) {
			new MaterialDialog.Builder(StoreDetailActivity.this).theme(Theme.LIGHT).title("联系门店")
					.content(store.getPhone()).positiveText("是").negativeText("否")
					.callback(new StoreDetailCallDialogCallback(this)).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause under the same "store_detail" name, so
		// the analytics library can time each visit to this screen.
		MobclickAgent.onPageStart("store_detail");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("store_detail");
		MobclickAgent.onPause(this);
	}
}
