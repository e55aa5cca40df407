/*
 * Runs the first-launch guide: a full-screen three-page pager with dot indicators, while Baidu
 * location starts in the background as soon as the screen is created. A successful fix stores the
 * coordinates, sets located and, when a network is available, requests a city list through
 * GuideCityCallback. The static setters and getters serve that callback and GuideStoreCallback,
 * which receive this activity, and requestStoresStatic asks for stores near the fix. The last
 * page's button gets a GuideClickListener. checkAndEnter chooses between the main screen, with a
 * saved or nearest store, and the city list.
 */
package com.quatedor.customer.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.City;
import com.quatedor.customer.bean.Store;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.GuidePagerAdapter;
import unnamed.GuideCityCallback;
import unnamed.GuideClickListener;
import unnamed.GuideStoreCallback;
import unnamed.ListUtils;
import unnamed.NetworkUtil;
import unnamed.StoreAddressApi;
import unnamed.ToastUtils;

/**
 * 新手引导界面
 */
public class GuideActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {
    private ViewPager viewPager; // 滑动控件
    private List<View> pages;// pagerview列表
    private Button lastButton;
    private LocationClient locationClient;// 百度定位服务
    private BDLocationListener locationListener;// 定位事件监听
    /**
     * checkAndEnter picks a store by itself only when both flags are true and the store list is
     * non-empty.
     */
    private boolean located; // 是否定位成功
    private boolean cityReady; // 备用城市是否获取成功
    private double longitude;// 经度
    private double latitude;// 纬度
    private StoreAddressApi dataService;
    private City selectedCity;
    private List<City> cities = new ArrayList<City>(); // 备用城市列表
    private List<Store> stores = new ArrayList<Store>(); // 附近店铺列表
    /* 引导点 */
    private int[] pointIds = { R.id.guide_point_first, R.id.guide_point_second,
            R.id.guide_point_three };// 引导控件列表
    private ImageView[] pointImages;
    private GuidePagerAdapter pagerAdapter;

    public static void setCities(GuideActivity activity, List<City> cities) {
        activity.cities = cities;
    }

    public static List<City> getCities(GuideActivity activity) {
        return activity.cities;
    }

    public static void setCityReady(GuideActivity activity, boolean cityReady) {
        activity.cityReady = cityReady;
    }

    public static void setSelectedCity(GuideActivity activity, City city) {
        activity.selectedCity = city;
    }

    public static City getSelectedCity(GuideActivity activity) {
        return activity.selectedCity;
    }

    /**
     * Sends the longitude and latitude stored by the location callback, so the result only
     * reflects a real position after a successful fix.
     */
    public static void requestStoresStatic(GuideActivity activity, int cityId) {
        activity.requestStores(cityId);
    }

    public static void setStores(GuideActivity activity, List<Store> stores) {
        activity.stores = stores;
    }

    public static void checkAndEnterStatic(GuideActivity activity) {
        activity.checkAndEnter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        // Location starts before initViews creates dataService, and a successful fix needs
        // dataService to request cities; initViews runs next in the same onCreate.
        startLocation();
        initViews();
        initPointViews();// 初始化引导控件
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end calls are paired across onResume and onPause under the name guide for
        // Umeng statistics.
        MobclickAgent.onPageStart("guide");
        // 友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("guide");
        // 友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止定位并注销监听
        stopLocation();
        // Unregistering after stopLocation keeps later location reports from reaching the
        // destroyed activity.
        locationClient.unRegisterLocationListener(locationListener);
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        locationClient = new LocationClient(getApplicationContext());
        locationListener = new LocationReceiver();
        locationClient.registerLocationListener(locationListener);
        // 设置定位参数
        LocationClientOption option = new LocationClientOption();
        // The coordinates stored later come in Baidu's bd09ll system, and these same values are
        // sent to the store lookup.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true); // 使用GPS
        option.setLocationNotify(true); // 定位成功是否实时通知
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);

        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // Guarded so it can be called from any branch of the location callback and from onDestroy
        // without stopping twice.
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    /**
     * 检查网络并获取备用城市列表
     */
    private void checkNetworkAndLoadCities() {
        // Without a network only a toast is shown; cityReady stays false, so checkAndEnter will
        // fall back to the city list.
        if (!NetworkUtil.isNetworkAvailable(GuideActivity.this)) {
            ToastUtils.showToast(GuideActivity.this, "网络连接不可用");
        } else {
            // 获取备用城市列表
            dataService.getCityList(new GuideCityCallback(GuideActivity.this));
        }
    }

    /**
     * 根据城市id请求门店列表
     * 
     * @param cityId 城市id
     */
    private void requestStores(int cityId) {
        // The fixed platform string android is sent along with the city id and coordinates.
        dataService.getStoresNearby(cityId, longitude, latitude, "android",
                new GuideStoreCallback(GuideActivity.this));
    }

    private void initViews() {
        dataService = new StoreAddressApi();
        viewPager = (ViewPager) findViewById(R.id.guide_pager);
        LayoutInflater mInflater = LayoutInflater.from(this);
        pages = new ArrayList<View>();
        pages.add(mInflater.inflate(R.layout.guide_first, null));
        pages.add(mInflater.inflate(R.layout.guide_second, null));
        pages.add(mInflater.inflate(R.layout.guide_last_view, null));
        pagerAdapter = new GuidePagerAdapter(pages, this);
        viewPager.setAdapter(pagerAdapter);

        // The enter button sits on the third page, index 2, so the order of pages above must stay
        // as it is.
        lastButton = (Button) pages.get(2).findViewById(R.id.guide_last_btn);
        lastButton.setOnClickListener(new GuideClickListener(GuideActivity.this));
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 检查是否需要进入总菜单
     */
    private void checkAndEnter() {
        // A store saved on an earlier run skips the network check and the location result and goes
        // straight to the main screen.
        Store store = AppPreferences.getStore(getApplicationContext());
        if (store != null) {
            openMain();
        } else {
            if (!NetworkUtil.isNetworkAvailable(GuideActivity.this)) {
                ToastUtils.showToast(GuideActivity.this, "网络连接不可用,请检查网络后重试");
            } else {
                String brand = Build.BRAND;
                int sdk = Build.VERSION.SDK_INT;
                // On Meizu devices running API 21 the location result is ignored and the user
                // always picks a city by hand.
                if (brand.equals("Meizu") && sdk == 21) {
                    openCityList();
                } else {
                    // 定位成功，cityid返回成功，获取到了门店列表
                    if (located && cityReady && !ListUtils.isEmpty(stores)) {
                        Store nearestStore = stores.get(0);
                        AppPreferences.saveCity(getApplicationContext(),
                                selectedCity);
                        AppPreferences.saveStore(getApplicationContext(),
                                nearestStore);
                        openMain();
                    } else {
                        openCityList();
                    }
                }
            }
        }
    }

    /**
     * 打开备用城市列表
     */
    private void openCityList() {
        // Finishing the guide after either jump keeps the back key from returning to it.
        Intent intent = new Intent(GuideActivity.this, CityListActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 打开总菜单
     */
    private void openMain() {
        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
        // Opens the main screen with item_position 0.
        intent.putExtra("item_position", 0);
        startActivity(intent);
        finish();
    }

    /**
     * 初始化引导控件
     */
    private void initPointViews() {
        // The array is sized by the number of pages while its ids come from pointIds, so each
        // added page needs a matching dot id or the loop runs past pointIds.
        pointImages = new ImageView[pages.size()];
        for (int i = 0; i < pages.size(); i++) {
            // 将imageviews存入数组
            pointImages[i] = (ImageView) findViewById(pointIds[i]);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the dot at the selected position uses the selected drawable; every other dot is
        // reset to the normal one.
        for (int i = 0; i < pointIds.length; i++) {
            if (position == i) {
                pointImages[i]
                        .setImageResource(R.drawable.guide_shape_point_select);
            } else {
                pointImages[i]
                        .setImageResource(R.drawable.guide_shape_point_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 定位事件
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuffer sb = new StringBuffer(256);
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
            // GPS, network and offline fixes all count as success: location stops, the coordinates
            // are kept and the city list is requested.
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation) {
                stopLocation();
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                GuideActivity.this.located = true;
                checkNetworkAndLoadCities();
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                stopLocation();
                GuideActivity.this.located = false;
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                stopLocation();
                GuideActivity.this.located = false;
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                stopLocation();
                GuideActivity.this.located = false;
            }
        }
    }

}
