/*
 * City picker: shows the device's current city from a Baidu location fix above a server list of
 * supported cities, and stores the chosen one. onCreate sets up the LocationClient, views and
 * listeners, then checkNetworkAndLocate either shows an error view or shows a loading view, starts
 * locating and requests the list through StoreAddressApi; CityListCallback stores results through
 * the static setters and refreshList. Picking a city saves it to AppPreferences and, when the
 * installed version code is newer than the stored one, opens StoreListActivity; otherwise it
 * returns the city as a result and finishes.
 */
package com.quatedor.customer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.City;
import com.quatedor.customer.ui.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.AppUtil;
import unnamed.CityAdapter;
import unnamed.CityListCallback;
import unnamed.CityListRetryClickListener;
import unnamed.NetworkUtil;
import unnamed.StoreAddressApi;
import unnamed.StringUtils;

/**
 * 城市列表页面
 */
public class CityListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TopBar.OnTopBarClickListener {

    /*顶部标题栏*/
    private TopBar topBar;
    /*当前定位城市*/
    private TextView locationText;
    /*城市列表*/
    private ListView cityListView;
    /*城市列表数据*/
    private List<City> cities = new ArrayList<>();
    /*列表适配*/
    private CityAdapter cityAdapter;
    /*请求城市*/
    private StoreAddressApi cityApi;
    /*定位客户端*/
    private LocationClient locationClient;
    /*定位监听器*/
    private BDLocationListener locationListener;
    /*定位当前城市*/
    private String currentCity;
    /*网络错误视图*/
    private ViewStub errorStub;
    /*加载视图*/
    private ViewStub loadingStub;
    /*主视图体*/
    private View bodyLayout;
    /*当前定位城市布局*/
    private View currentLayout;

    /*以下静态方法供外部回调类访问*/
    public static ViewStub getLoadingStub(CityListActivity activity) {
        return activity.loadingStub;
    }

    public static List setCities(CityListActivity activity, List cities) {
        activity.cities = cities;
        return cities;
    }

    public static ViewStub getErrorStub(CityListActivity activity) {
        return activity.errorStub;
    }

    public static View getBodyLayout(CityListActivity activity) {
        return activity.bodyLayout;
    }

    public static void refreshList(CityListActivity activity) {
        activity.refreshList();
    }

    public static void showNetError(CityListActivity activity) {
        activity.showNetError();
    }

    /**
     * Public so the retry button's listener can run the whole check again.
     */
    public static void checkNetworkAndLocate(CityListActivity activity) {
        activity.checkNetworkAndLocate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        // initLocation and initViews must run before checkNetworkAndLocate, which starts the
        // client and toggles the views they set up.
        initLocation();
        initViews();
        bindListeners();
        checkNetworkAndLocate();
    }

    /**
     * 检查网络连接状态
     */
    private void checkNetworkAndLocate() {
        boolean connected = NetworkUtil.isNetworkAvailable(this);
        // Without a network neither the location nor the list request is started.
        if (!connected) {
            showNetError();
            Toast.makeText(this, "网络连接不可用,检查网络后重试", Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            locationClient.start(); // 开始定位
            // Location and list load side by side; tapping the current-city row before both arrive
            // either does nothing or reports the city as unsupported.
            cityApi.getCityList(new CityListCallback(this));
        }
    }


    /**
     * 定位监听
     */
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
            // GPS, network and offline results count as fixes; a fix or any of the three listed
            // error types stops the client. Any other type leaves the client running for a later
            // callback.
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation) {
                stopLocation();
                currentCity = location.getCity();
                // A fix without a city name reads as a failed location.
                if (StringUtils.isEmpty(currentCity)) {
                    locationText.setText("定位失败");
                    return;
                }
                // Drops the last character of the name, e.g. "杭州市" becomes "杭州", before it is
                // compared with list names in hasCity and findCity.
                currentCity = currentCity.substring(0, currentCity.length() - 1);
                locationText.setText(String.format("当前城市：%s", currentCity));
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                stopLocation();
                locationText.setText("系统异常,定位失败");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                stopLocation();
                locationText.setText("网络定位失败");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                stopLocation();
                locationText.setText("定位失败");
            }
        }
    }

    /**
     * 刷新城市列表
     */
    private void refreshList() {
        // The first result creates the adapter; later results pass the new list to it.
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter(cities, this);
            cityListView.setAdapter(cityAdapter);
        } else {
            cityAdapter.updateCities(cities);
        }
    }

    /**
     * 显示网络错误视图
     */
    private void showNetError() {
        // Hides the body so the error view shows alone.
        if (bodyLayout.getVisibility() == View.VISIBLE) {
            bodyLayout.setVisibility(View.GONE);
        }
        // A ViewStub leaves the layout once inflated, so the first call finds and inflates it and
        // wires the retry button, and later calls use the kept reference to show the inflated view
        // again.
        if (errorStub == null) {
            errorStub = (ViewStub) this.findViewById(R.id.city_net_error);
            View inflated = errorStub.inflate();
            Button button = (Button) inflated.findViewById(R.id.net_eroor_btn);
            button.setOnClickListener(new CityListRetryClickListener(this));
        } else {
            errorStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示加载视图
     */
    private void showLoading() {
        if (bodyLayout.getVisibility() == View.VISIBLE) {
            bodyLayout.setVisibility(View.GONE);
        }
        // Hides an error view left from an earlier failed attempt, as on retry.
        if (errorStub != null) {
            errorStub.setVisibility(View.GONE);
        }
        // Same inflate-once pattern as the error view; the stub is exposed through getLoadingStub.
        if (loadingStub == null) {
            loadingStub = (ViewStub) this.findViewById(R.id.city_loading);
            loadingStub.inflate();
        } else {
            loadingStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化定位客户端
     */
    private void initLocation() {
        locationClient = new LocationClient(getApplicationContext());
        locationListener = new LocationReceiver();
        locationClient.registerLocationListener(locationListener); //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // Address output is requested because the fix handler reads getCity.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        locationClient.setLocOption(option);
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        topBar.setOnTopBarClickListener(this);
        cityListView.setOnItemClickListener(this);
        currentLayout.setOnClickListener(this);
    }

    /**
     * 初始化各组件
     */
    private void initViews() {
        cityApi = new StoreAddressApi();
        topBar = (TopBar) this.findViewById(R.id.city_top);
        locationText = (TextView) this.findViewById(R.id.city_textview);
        cityListView = (ListView) this.findViewById(R.id.city_lv);
        bodyLayout = this.findViewById(R.id.city_layout_body);
        currentLayout = this.findViewById(R.id.city_current_layout);
        locationText.setText("正在定位当前城市......");
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_current_layout:
                // Nothing happens while locating is unfinished or has failed, as currentCity is
                // then empty.
                if (StringUtils.isEmpty(currentCity)) return;
                boolean matched = hasCity(currentCity);
                if (matched) {
                    City city = findCity(currentCity);
                    Context context = getApplicationContext();
                    AppPreferences.saveCity(context, city);
                    int currentVersion = AppUtil.getAppVersionCode(context);
                    int cachedVersion = AppPreferences.getVersionCode(context);
                    // A version code above the cached one sends the user on to StoreListActivity;
                    // otherwise the city goes back to the caller with result code 101, which
                    // differs from the 100 used for a list pick.
                    if (currentVersion > cachedVersion) {
                        Intent intent = new Intent(this, StoreListActivity.class);
                        intent.putExtra("city", city);
                        startActivity(intent);
                        this.finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("city", city);
                        setResult(101, intent);
                        this.finish();
                    }
                } else {
                    Toast.makeText(this, "示例商城暂不支持当前城市,感谢您的支持", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查找目标城市
     *
     * @param name
     * @return
     */
    private City findCity(String name) {
        // Linear scan returning the first exact name match, or null; onClick calls it only after
        // hasCity found a match.
        City searched = null;
        for (City city : cities) {
            if (city.getCity_name().equals(name)) {
                searched = city;
                break;
            }
        }
        return searched;
    }

    /**
     * 检测城市是否在列表中
     *
     * @param name
     * @return
     */
    private boolean hasCity(String name) {
        for (City city : cities) {
            if (city.getCity_name().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 停止定位客户端
     */
    private void stopLocation() {
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止定位并注销监听
        stopLocation();
        // Unregisters after stopping so the listener receives no further fixes once the activity
        // is gone.
        locationClient.unRegisterLocationListener(locationListener);
    }

    /**
     * 列表点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes cities, the list last given to the adapter.
        City city = cities.get(position);
        Context context = getApplicationContext();
        AppPreferences.saveCity(context, city);
        int currentVersion = AppUtil.getAppVersionCode(context);
        int cachedVersion = AppPreferences.getVersionCode(context);
        // Same version check as the current-city row, but the result code returned here is 100.
        if (currentVersion > cachedVersion) {
            Intent intent = new Intent(this, StoreListActivity.class);
            intent.putExtra("city", city);
            startActivity(intent);
            this.finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("city", city);
            setResult(100, intent);
            this.finish();
        }
    }

    /**
     * 结束当前页
     */
    @Override
    public void onBackClick() {
        this.finish();
    }

    /**
     * 不处理
     */
    @Override
    public void onRightClick() {

    }
}
