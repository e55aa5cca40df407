/*
 * Shows one store on a Baidu map. The Store comes from the intent extra "store". If it has GPS
 * coordinates, the map gets a marker there, is centred on it at zoom 18, and shows an info window
 * with the store's name and address. MapView lifecycle calls are forwarded from the activity,
 * together with Umeng analytics page events.
 */
package com.quatedor.customer.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.Location;
import com.quatedor.customer.bean.Store;

/**
 * 百度地图
 */
public class BaiduMapActivity extends BaseActivity{

    private MapView mapView;

    private Store store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initMap();
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.map_mapView);
        Intent intent = getIntent();
        store = (Store) intent.getSerializableExtra("store");
        // getGps is called straight away, so the caller must always supply a Store under "store".
        // When the store has no GPS, the map is shown with no marker or centring.
        Location gps = store.getGps();
        BaiduMap map = mapView.getMap();
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        if (gps != null) {
            double x = gps.getX();
            double y = gps.getY();
            // LatLng takes latitude first, so y is used as latitude and x as longitude. For
            // example, x=116.4 and y=39.9 give LatLng(39.9, 116.4).
            LatLng storePoint = new LatLng(y, x);
            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_location);
            OverlayOptions overlayOptions = new MarkerOptions().position(storePoint).icon(markerIcon);
            map.addOverlay(overlayOptions);
            // Zoom 18 centres tightly on the store point.
            MapStatus mMapStatus = new MapStatus.Builder().target(storePoint).zoom(18).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            map.setMapStatus(mMapStatusUpdate);
            Button button = new Button(getApplicationContext());
            // The name and address go on two lines, split by the newline.
            button.setText(String.format("%s\n%s", store.getStore_name(), store.getAddress()));
            button.setTextColor(Color.BLACK);
            button.setBackgroundResource(R.drawable.rectangle_right);
            // The -80 vertical offset shifts the info window up from the store point so it sits
            // above the marker.
            InfoWindow infoWindow = new InfoWindow(button, storePoint, -80);
            map.showInfoWindow(infoWindow);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must receive onResume, onPause and onDestroy from the hosting activity. This
        // is why each lifecycle method forwards to it.
        mapView.onResume();
        MobclickAgent.onPageStart("map");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is destroyed together with the activity.
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPageEnd("map");
        MobclickAgent.onPause(this);
    }
}
