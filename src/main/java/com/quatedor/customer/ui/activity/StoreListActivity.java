/*
 * Lists pickup stores for a city and lets the user pick one. loadStores checks the network, shows
 * the loading overlay and starts the location client. LocationReceiver then stops the client,
 * records the coordinates and whether they can be used, and calls getStoresNearby for the city,
 * with StoreListLoadCallback taking the reply. The starting city and store depend on whether the
 * installed version code is newer than the saved one, which marks the first entry after an update.
 * A tapped store is either saved and sent to MainActivity, or returned with result 1000, after a
 * confirmation dialog when a non-empty cart would be cleared. onDestroy stops the client and
 * unregisters its listener.
 */
package com.quatedor.customer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.City;
import com.quatedor.customer.bean.Store;
import com.quatedor.customer.ui.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.AppUtil;
import unnamed.NetworkUtil;
import unnamed.ShoppingCart;
import unnamed.StoreAddressApi;
import unnamed.StoreListAdapter;
import unnamed.StoreListClickListener;
import unnamed.StoreListDialogCallback;
import unnamed.StoreListEmptyCallback;
import unnamed.StoreListLoadCallback;
import unnamed.ToastUtils;

/**
 * 
 * @Description: 自提点列表
 */
public class StoreListActivity extends BaseActivity implements View.OnClickListener,
		TopBar.OnTopBarClickListener, StoreListAdapter.StoreItemClickListener {
	private TextView titleText;
	private TextView cityText;
	private ImageButton backButton;
	private RecyclerView storeList;
	private ViewStub netErrorStub;
	private ViewStub loadingStub;// 数据加载

	/**
	 * Code outside the class replaces this through setStores, and onStoreItemClick indexes into
	 * whatever list is current, so it must match what the adapter shows.
	 */
	private List<Store> stores = new ArrayList<Store>();
	private StoreListAdapter storeAdapter;

	/**
	 * Taken from the intent on the first entry after an update, from preferences otherwise, and
	 * from the city picker's reply later. While it is null, location results request no stores.
	 */
	private City city;// 选择的城市
	/**
	 * Holds the saved store at start (except on the first entry after an update), then the last
	 * tapped item, and getSelectedStore exposes it.
	 */
	private Store store;// 选择的店铺

	private StoreAddressApi storeApi;

	/** 启动 LocationClient 来获取当前位置 **/
	private LocationClient locationClient;
	/**
	 * Stays 0.0 until a successful fix, a failed fix keeps the last values, and getStoresNearby
	 * always receives whatever is held.
	 */
	private double longitude;
	private double latitude;

	private BDLocationListener locationListener;

	/**
	 * Passed to the adapter when it is built and on each refresh.
	 */
	private boolean useLocation;// 是否使用定位

	private LocalBroadcastManager localBroadcastManager;

	/**
	 * Read from "com.quatedor.to.storelist.extra", may be null, and only the value "take_order"
	 * changes how a tap is handled.
	 */
	private String source;

	/**
	 * These static bridges let code outside the class reach private members of a given instance;
	 * setStores returns the list it stored.
	 */
	public static void finishWithStore(StoreListActivity storeListActivity, Store selectStore) {
		storeListActivity.returnStore(selectStore);
	}

	public static List setStores(StoreListActivity storeListActivity, List stores) {
		storeListActivity.stores = stores;
		return stores;
	}

	public static void hideLoading(StoreListActivity storeListActivity) {
		storeListActivity.hideLoadingView();
	}

	public static void showNetError(StoreListActivity storeListActivity) {
		storeListActivity.displayNetError();
	}

	public static void hideNetError(StoreListActivity storeListActivity) {
		storeListActivity.hideNetErrorView();
	}

	public static RecyclerView getRecyclerView(StoreListActivity storeListActivity) {
		return storeListActivity.storeList;
	}

	public static void refreshStores(StoreListActivity storeListActivity) {
		storeListActivity.updateStoreList();
	}

	public static void showLoadingView(StoreListActivity storeListActivity) {
		storeListActivity.displayLoading();
	}

	public static ViewStub getNetErrorStub(StoreListActivity storeListActivity) {
		return storeListActivity.netErrorStub;
	}

	public static void reloadStores(StoreListActivity storeListActivity) {
		storeListActivity.loadStores();
	}

	public static LocalBroadcastManager getLocalBroadcastManager(
			StoreListActivity storeListActivity) {
		return storeListActivity.localBroadcastManager;
	}
	
	public static Store getSelectedStore(StoreListActivity storeListActivity){
		return storeListActivity.store;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_list);
		
		// This instance sends "shopping_cart_changed" when a take_order pick clears the cart.
		localBroadcastManager = LocalBroadcastManager.getInstance(this);

		// The client must be set up before initViews, because initViews may call loadStores, which
		// starts it.
		initLocationClient();

		initViews();

		bindListeners();

		// Read after initViews, but source is only used when an item is tapped, so any loading
		// started earlier does not depend on it.
		readSourceExtra();
	}

	private void readSourceExtra() {
		source = getIntent().getStringExtra("com.quatedor.to.storelist.extra");
	}

	private void initLocationClient() {
		locationClient = new LocationClient(getApplicationContext());
		locationListener = new LocationReceiver();
		locationClient.registerLocationListener(locationListener);// 注册监听函数
		
		LocationClientOption locationOption = new LocationClientOption();
		locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
		locationOption.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		locationOption.setIsNeedAddress(true);// 设置需要地址信息
		locationOption.setOpenGps(true);// 设置使用gps
		locationOption.setLocationNotify(true);// 设置当gps有效时按照1S1次频率输出GPS结果
		locationOption.setIgnoreKillProcess(false);// 设置在stop的时候杀死定位进程
		locationOption.SetIgnoreCacheException(false);// 设置收集CRASH信息

		locationClient.setLocOption(locationOption);// 设置定位参数
	}

	private void bindListeners() {
		cityText.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void initViews() {
		storeApi = new StoreAddressApi();

		cityText = (TextView) findViewById(R.id.store_list_tv_city);
		storeList = (RecyclerView) findViewById(R.id.store_list_recyclerview);
		storeList.setLayoutManager(new LinearLayoutManager(this));// 这里用线性显示 类似于
																	// listview
		titleText = (TextView) findViewById(R.id.store_list_tv_title);
		backButton = (ImageButton) findViewById(R.id.store_list_btn_back);

		// 版本码升级后第一次进入列表
		if (AppUtil.getAppVersionCode(getApplicationContext()) > AppPreferences
				.getVersionCode(getApplicationContext())) {
			// This branch runs when the installed version code is higher than the saved one, for
			// example 12 against 11; equal codes take the else branch.
			city = (City) getIntent().getSerializableExtra("city");
			titleText.setText("选择自提点");
			cityText.setVisibility(View.GONE);

			loadStores();// 定位加载
		} else {
			city = AppPreferences.getCity(getApplicationContext());
			store = AppPreferences.getStore(this);
			// Without both a saved store and a saved city nothing is loaded, and the city switch
			// is hidden as well.
			if (store == null || city == null) {
				cityText.setVisibility(View.GONE);
			} else {
				titleText.setText("自提点");
				cityText.setVisibility(View.VISIBLE);
				cityText.setText(city.getCity_name());

				loadStores();// 定位加载
			}
		}
	}

	/**
	 * 加载自提点
	 */
	private void loadStores() {
		// When offline the location client never starts, and the error view with its reload button
		// shows instead.
		if (!NetworkUtil.isNetworkAvailable(StoreListActivity.this)) {
			displayNetError();
		} else {
			displayLoading();

			// The list stays hidden while the location and store requests run.
			storeList.setVisibility(View.GONE);

			locationClient.start();
		}
	}

	/** 根据城市ID获取门店信息 **/
	private void requestStoresByCity(int cityId) {
		// Sends the coordinate fields as they stand, so after a failed fix they hold 0.0 or an
		// earlier fix.
		storeApi.getStoresNearby(cityId, longitude, latitude, "android", new StoreListLoadCallback(
				this));
	}

	/** 停止定位 **/
	private void stopLocation() {
		// The check means repeated calls, including the one from onDestroy, do nothing once the
		// client has stopped.
		if (locationClient.isStarted()) {
			locationClient.stop();
		}
	}

	private void updateStoreList() {
		// The first call builds the adapter and registers this activity as its item click
		// listener, and later calls reuse that same adapter.
		if (storeAdapter == null) {
			// Later refreshes pass the current useLocation along with the list.
			storeAdapter = new StoreListAdapter(this, stores, useLocation);
			storeList.setAdapter(storeAdapter);
			storeAdapter.setOnItemClickListener(this);
		} else {
			storeAdapter.setShowDistance(useLocation);
			storeAdapter.setStores(stores);
		}
	}

	private void hideLoadingView() {
		if (loadingStub != null) {
			loadingStub.setVisibility(View.GONE);
		}
	}

	private void hideNetErrorView() {
		if (netErrorStub != null) {
			netErrorStub.setVisibility(View.GONE);
		}
	}

	// 显示加载
	private void displayLoading() {
		// The overlay is inflated on the first call and only shown again after that, because a
		// ViewStub inflates once.
		if (loadingStub == null) {
			loadingStub = (ViewStub) findViewById(R.id.store_list_loading_layout);
			loadingStub.inflate();
		} else {
			loadingStub.setVisibility(View.VISIBLE);
		}
	}

	// 显示网络错误
	private void displayNetError() {
		// The reload button's StoreListClickListener is bound only on the first inflation, and
		// later calls just show the view again.
		storeList.setVisibility(View.GONE);
		if (netErrorStub == null) {
			netErrorStub = (ViewStub) findViewById(R.id.store_list_net_error_layout);
			View netErrorView = netErrorStub.inflate();
			Button reloadButton = (Button) netErrorView.findViewById(R.id.net_eroor_btn);
			reloadButton.setOnClickListener(new StoreListClickListener(this));
		} else {
			netErrorStub.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.store_list_tv_city:
			// Uses request code 100. onActivityResult reacts to results 101 and 100 carrying "city".
			startActivityForResult(new Intent(this, CityListActivity.class), 100);
			break;
		case R.id.store_list_btn_back:
			finish();
			break;
		default:
			break;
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
	public void onStoreItemClick(View view, int position) {
		// Assigned before the status checks, so a store rejected below still stays in this field.
		store = stores.get(position);
		
		// A store whose status is "prepare" or "pause" only shows a toast and is never saved or
		// returned.
		switch (store.getStatus()) {
		case "prepare":
			ToastUtils.showToast(StoreListActivity.this, "新店即将开业,敬请期待");
			return;
		case "pause":
			ToastUtils.showToast(StoreListActivity.this, "当前提货点已暂停营业");
			return;
		default:
			break;
		}
		
		// On the first entry after an update, the tap saves the store and opens MainActivity with
		// it, skipping the cart and login checks.
		if (AppUtil.getAppVersionCode(getApplicationContext()) > AppPreferences
				.getVersionCode(getApplicationContext())) {// 版本码升级后第一次进入列表
			AppPreferences.saveStore(StoreListActivity.this, store);
			Intent intent = new Intent(StoreListActivity.this, MainActivity.class);
			intent.putExtra("store", store);
			startActivity(intent);
			finish();
		} else {
			// In the take_order flow the cart is cleared without asking, listeners learn of it
			// through a local "shopping_cart_changed" broadcast, and MainActivity opens with
			// "store_changed".
			if (source != null && source.equals("take_order")) {
				if (!ShoppingCart.getInstance(getApplicationContext()).isCartEmpty()) {
					ShoppingCart.getInstance(getApplicationContext()).clearCart();
					localBroadcastManager.sendBroadcast(new Intent("shopping_cart_changed"));
				}
				AppPreferences.saveStore(StoreListActivity.this, store);
				Intent intent = new Intent(StoreListActivity.this, MainActivity.class);
				intent.putExtra("store", store);
				intent.putExtra("com.quatedor.intent.main.extra", "store_changed");
				startActivity(intent);
				finish();
				
				return;
			}
			
			// The same store, or a different one with an empty cart, returns at once; otherwise
			// StoreListDialogCallback handles a confirmation dialog first.
			if (store.getStore_id().equals(
					AppPreferences.getStore(getApplicationContext()).getStore_id())) {
				returnStore(store);
			} else {
				if (ShoppingCart.getInstance(getApplicationContext()).isCartEmpty()) {
					returnStore(store);
				} else {
					new MaterialDialog.Builder(StoreListActivity.this).theme(Theme.LIGHT)
							.title("温馨提示").content("更换自提点会清空购物车").positiveText("确认")
							.negativeText("取消").callback(new StoreListDialogCallback(this))
							.show();
				}
			}
		}
	}

	/**
	 * Both branches save the store and finish with result code 1000 and the store under "store".
	 * For a logged-in user the choice is also sent to the server first, without waiting for the
	 * reply.
	 */
	private void returnStore(Store store) {
		if (AppPreferences.isUserLogined(getApplicationContext())) {
			updateUserStore(AppPreferences.getUserInfo(getApplicationContext()).getUser_id(),
					store.getStore_id());

			AppPreferences.saveStore(StoreListActivity.this, store);

			Intent responseData = new Intent();
			responseData.putExtra("store", store);
			setResult(1000, responseData);
			finish();
		} else {
			AppPreferences.saveStore(StoreListActivity.this, store);
			Intent responseData = new Intent();
			responseData.putExtra("store", store);
			setResult(1000, responseData);
			finish();
		}
	}

	/** 更换自提点 **/
	private void updateUserStore(String userId, String storeId) {
		// The reply goes to StoreListEmptyCallback, and returnStore does not wait for it.
		storeApi.changeStore(getApplicationContext(), userId, storeId, new StoreListEmptyCallback(
				this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the city picker's reply is handled (101 located city, 100 list pick), and a new
		// city reloads stores for it.
		if (data != null && requestCode == 100 && (resultCode == 101 || resultCode == 100)) {
			city = (City) data.getSerializableExtra("city");
			cityText.setText(city.getCity_name());

			loadStores();
		}
	}

	/** 百度定位结果监听 **/
	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			StringBuilder sb = new StringBuilder(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getCity());
			sb.append("\nradius : ");
			sb.append(location.getRadius());

			// A fix from GPS, the network or offline data counts as success: the coordinates are
			// kept and useLocation becomes true, which the adapter takes as its show-distance
			// flag. Any result type not handled below neither stops the client nor requests
			// stores.
			if (location.getLocType() == BDLocation.TypeGpsLocation
					|| location.getLocType() == BDLocation.TypeNetWorkLocation
					|| location.getLocType() == BDLocation.TypeOffLineLocation) {// 定位成功
				stopLocation();

				longitude = location.getLongitude();
				latitude = location.getLatitude();
				useLocation = true;
				if (city != null) {// 根据坐标跟城市加载自提点信息
					requestStoresByCity(city.getCity_id());
				}
			} else if (location.getLocType() == BDLocation.TypeServerError) {// 服务端定位失败
				// A server error, like the criteria exception below, falls back to the city's
				// stores without distances, reusing whatever coordinates the fields hold.
				stopLocation();

				// 不使用定位,使用选择的城市下的店铺
				useLocation = false;
				if (city != null) {
					requestStoresByCity(city.getCity_id());
				}
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {// 网络异常
				// A network exception is the only failure that requests no stores, replacing the
				// loading overlay with the error view.
				stopLocation();

				useLocation = false;// 不使用定位
				hideLoading(StoreListActivity.this);
				showNetError(StoreListActivity.this);// 暂时没有定位信息时，网络出错要显示相应提示

			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {// 其他失败
				stopLocation();

				// 不使用定位,使用选择的城市下的店铺
				useLocation = false;
				if (city != null) {
					requestStoresByCity(city.getCity_id());
				}
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("store_list");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("store_list");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止定位并注销监听
		stopLocation();
		// Unregistering after stopping detaches this activity's listener from the client once the
		// activity is destroyed.
		locationClient.unRegisterLocationListener(locationListener);
	}
}
