/*
 * Lets the user pick an address in one of two ways: by typing a keyword, searched with Baidu POI
 * city search in pages of 20, or from places near the device's position listed under a map.
 * onCreate builds the search objects, finds the views, binds listeners and then asks for a
 * location. The first successful fix stops location, centres the map and runs a nearby search.
 * Both kinds of search report to the single result listener made in the constructor. Paging state
 * (pageNum, hasMore, lastVisiblePosition) and the lists are shared with listeners in another
 * package through static accessors. returnSelectedPoi sends back the chosen place's name, address
 * and coordinates with result code 101 and closes the screen.
 */
package com.quatedor.customer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListDividerDecoration;
import unnamed.PoiSearchAdapter;
import unnamed.SearchAddressFocusListener;
import unnamed.SearchAddressNearbyClickListener;
import unnamed.SearchAddressItemClickListener;
import unnamed.SearchAddressMapStatusListener;
import unnamed.SearchAddressPoiResultListener;
import unnamed.SearchAddressScrollListener;
import unnamed.SearchAddressTextWatcher;

public class SearchAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to PoiSearchAdapter to tell the keyword list and the nearby list apart.
     */
    private static final int MODE_SEARCH = 0x00;
    private static final int MODE_NEARBY = 0x01;

    private EditText searchInput;
    private RecyclerView resultList;
    private TextView cancelButton;
    private ImageButton clearButton;
    private ImageButton backButton;
    private PoiSearchAdapter searchAdapter;
    private PoiSearch poiSearch;
    /**
     * Starts at 0. It is copied into citySearchOption only once, in initPoiSearch, so later
     * changes reach a search only if the option's page is set again.
     */
    private int pageNum = 0;
    private List<PoiInfo> searchResults = new ArrayList<PoiInfo>();
    private OnGetPoiSearchResultListener poiSearchListener;
    private PoiCitySearchOption citySearchOption;
    private LinearLayoutManager layoutManager;
    /**
     * Written and read only through the static accessors.
     */
    private int lastVisiblePosition;
    private boolean hasMore;
    private MapView mapView;
    private LinearLayout mapLayout;
    private RecyclerView nearbyList;
    private PoiSearchAdapter nearbyAdapter;
    private List<PoiInfo> nearbyResults = new ArrayList<PoiInfo>();
    /**
     * Null until the first successful fix, so getCenterLocation returns null before then.
     */
    private BDLocation currentLocation;
    private LocationClient locationClient;
    private BDLocationListener locationListener;
    private PoiNearbySearchOption nearbyOption;
    private BaiduMap baiduMap;

    /**
     * Built in the constructor so it already exists when bindListeners registers it on poiSearch.
     * No view exists at this point.
     */
    public SearchAddressActivity() {
        poiSearchListener = new SearchAddressPoiResultListener(this);
    }

    // Accessors used by the listener classes outside this package.
    public static int setPageIndex(SearchAddressActivity activity, int pageNum) {
        activity.pageNum = pageNum;
        return pageNum;
    }

    public static List<PoiInfo> getPoiList(SearchAddressActivity activity) {
        return activity.searchResults;
    }

    public static List<PoiInfo> setPoiList(SearchAddressActivity activity, List<PoiInfo> searchResults) {
        activity.searchResults = searchResults;
        return searchResults;
    }

    public static void selectPoi(SearchAddressActivity activity, PoiInfo poi) {
        activity.returnSelectedPoi(poi);
    }

    public static boolean setHasMore(SearchAddressActivity activity, boolean hasMore) {
        activity.hasMore = hasMore;
        return hasMore;
    }

    public static int setLastVisiblePosition(SearchAddressActivity activity, int lastVisiblePosition) {
        activity.lastVisiblePosition = lastVisiblePosition;
        return lastVisiblePosition;
    }

    public static ImageButton getClearButton(SearchAddressActivity activity) {
        return activity.clearButton;
    }

    public static List<PoiInfo> setNearbyList(SearchAddressActivity activity, List<PoiInfo> nearbyResults) {
        activity.nearbyResults = nearbyResults;
        return nearbyResults;
    }

    public static EditText getSearchEdit(SearchAddressActivity activity) {
        return activity.searchInput;
    }

    public static PoiCitySearchOption getCitySearchOption(SearchAddressActivity activity) {
        return activity.citySearchOption;
    }

    public static PoiSearch getPoiSearch(SearchAddressActivity activity) {
        return activity.poiSearch;
    }

    public static LinearLayout getNearbyLayout(SearchAddressActivity activity) {
        return activity.mapLayout;
    }

    public static RecyclerView getSearchResultLayout(SearchAddressActivity activity) {
        return activity.resultList;
    }

    public static TextView getCancelButton(SearchAddressActivity activity) {
        return activity.cancelButton;
    }

    public static PoiSearchAdapter getSearchAdapter(SearchAddressActivity activity) {
        return activity.searchAdapter;
    }

    public static int getLastVisiblePosition(SearchAddressActivity activity) {
        return activity.lastVisiblePosition;
    }

    public static boolean isHasMore(SearchAddressActivity activity) {
        return activity.hasMore;
    }

    // Returns the current page number, then advances it.
    public static int nextPage(SearchAddressActivity activity) {
        // For example, with pageNum at 2 this returns 2 and leaves the field at 3.
        return activity.pageNum++;
    }

    public static LinearLayoutManager getLayoutManager(SearchAddressActivity activity) {
        return activity.layoutManager;
    }

    public static BDLocation getCenterLocation(SearchAddressActivity activity) {
        return activity.currentLocation;
    }

    public static PoiNearbySearchOption getNearbySearchOption(SearchAddressActivity activity) {
        return activity.nearbyOption;
    }

    public static int getPageIndex(SearchAddressActivity activity) {
        return activity.pageNum;
    }

    public static void refreshSearchResults(SearchAddressActivity activity) {
        activity.updateSearchAdapter();
    }

    public static void refreshNearbyResults(SearchAddressActivity activity) {
        activity.updateNearbyAdapter();
    }

    public static List<PoiInfo> getNearbyPois(SearchAddressActivity activity) {
        return activity.nearbyResults;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: bindListeners needs poiSearch from initPoiSearch and baiduMap from
        // initViews, and startLocation comes last.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_address_search);
        this.initPoiSearch();
        initViews();
        bindListeners();
        startLocation();
    }

    private void initPoiSearch() {
        poiSearch = PoiSearch.newInstance();
        citySearchOption = new PoiCitySearchOption();
        // Keyword searches are limited to one fixed city and ask for 20 results per page.
        citySearchOption.city("西安");
        citySearchOption.pageCapacity(20);
        citySearchOption.pageNum(pageNum);
        nearbyOption = new PoiNearbySearchOption();
        // Only the page size is set here; the keyword, radius and centre are added once a fix
        // arrives.
        nearbyOption.pageCapacity(20);
    }

    private void updateSearchAdapter() {
        if (searchAdapter == null) {
            searchAdapter = new PoiSearchAdapter(this, searchResults, MODE_SEARCH);
            resultList.setAdapter(searchAdapter);
            searchAdapter.setOnItemClickListener(new SearchAddressItemClickListener(SearchAddressActivity.this));
        } else {
            searchAdapter.setPoiList(searchResults);
        }
    }

    private void bindListeners() {
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
        searchInput.addTextChangedListener(new SearchAddressTextWatcher(SearchAddressActivity.this));
        searchInput.setOnFocusChangeListener(new SearchAddressFocusListener(this));
        resultList.addOnScrollListener(new SearchAddressScrollListener(SearchAddressActivity.this));
        baiduMap.setOnMapStatusChangeListener(new SearchAddressMapStatusListener(this));
    }

    private void startLocation() {
        // Asks for high-accuracy positioning with GPS in bd09ll coordinates, which matches the
        // Baidu map, and requests the address as well.
        locationClient = new LocationClient(getApplicationContext());
        locationListener = new LocationReceiver();
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.address_search_edittext);
        // The editor's place text fills the box; the listeners are bound later, so it starts no search.
        searchInput.setText(getIntent().getStringExtra("key_word"));
        cancelButton = (TextView) findViewById(R.id.address_search_btn_cancle);
        clearButton = (ImageButton) findViewById(R.id.address_search_btn_clear);
        backButton = (ImageButton) findViewById(R.id.address_search_btn_back);
        resultList = (RecyclerView) findViewById(R.id.address_search_recylerview);
        mapView = (MapView) findViewById(R.id.address_search_mapView);
        mapLayout = (LinearLayout) findViewById(R.id.address_search_layout_map);
        nearbyList = (RecyclerView) findViewById(R.id.address_search_nearby_list_yrecylerview);
        layoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        resultList.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
        nearbyList.setLayoutManager(new LinearLayoutManager(this));
        nearbyList.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapView.showZoomControls(false);
    }

    /**
     * Guarded with isStarted so repeated calls, such as onDestroy after a fix, do no harm.
     */
    private void stopLocation() {
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    /**
     * GPS, network and offline fixes count as success. Server, network and criteria errors only
     * stop location, which leaves currentLocation null with no nearby search. Any other type keeps
     * location running.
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
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation) {
                stopLocation();
                currentLocation = location;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // The shared nearbyOption is changed in place, so listeners that read it through
                // getNearbySearchOption see this keyword, radius and centre.
                nearbyOption.keyword("小区").radius(500).location(latLng).sortType(PoiSortType.distance_from_near_to_far);
                // Both this search and the keyword search report to the one listener set on
                // poiSearch.
                poiSearch.searchNearby(nearbyOption);
                // Centres the map on the fix at zoom level 18.
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(18).build());

                baiduMap.setMapStatus(mapStatusUpdate);
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                stopLocation();
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                stopLocation();
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                stopLocation();
            }
        }
    }

    /**
     * Same pattern as updateSearchAdapter: the first call creates and attaches the adapter, and
     * later calls pass it the current nearbyResults.
     */
    private void updateNearbyAdapter() {
        if (nearbyAdapter == null) {
            nearbyAdapter = new PoiSearchAdapter(this, nearbyResults, MODE_NEARBY);
            nearbyList.setAdapter(nearbyAdapter);
            nearbyAdapter.setOnItemClickListener(new SearchAddressNearbyClickListener(this));

        } else {
            nearbyAdapter.setPoiList(nearbyResults);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_search_btn_back:
                finish();
                break;
            case R.id.address_search_btn_clear:
                searchInput.setText("");
                break;
            case R.id.address_search_btn_cancle:
                // Cancel also removes focus from the input, which the clear button leaves in
                // place.
                searchInput.clearFocus();
                searchInput.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The Baidu objects must be released here; the MapView also needs its resume and pause
        // calls, made below. A fix not yet delivered is dropped with the location client.
        locationClient.unRegisterLocationListener(locationListener);
        // The listener is unregistered before stopping, so no fix arrives during teardown.
        stopLocation();
        poiSearch.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }

    private void returnSelectedPoi(PoiInfo poi) {
        Intent intent = new Intent();
        intent.putExtra("marker", poi.name);
        intent.putExtra("address", poi.address);
        // x carries the longitude and y the latitude; for example, a place at 34.2 N, 108.9 E
        // returns x = 108.9 and y = 34.2.
        intent.putExtra("x", poi.location.longitude);
        intent.putExtra("y", poi.location.latitude);
        // The caller has to check for 101 instead of RESULT_OK.
        setResult(101, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        MobclickAgent.onPageStart("searchAddress");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPageEnd("searchAddress");
        MobclickAgent.onPause(this);
    }
}
