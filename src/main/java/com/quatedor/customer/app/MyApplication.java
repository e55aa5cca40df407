/*
 * Sets up third-party libraries when the application process starts: Fresco image loading, then
 * the Baidu map SDK, then Umeng analytics with automatic activity duration tracking switched off,
 * then JPush push messaging in debug mode.
 */
package com.quatedor.customer.app;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this);
		initBaiduMap();
		MobclickAgent.openActivityDurationTrack(false);
		initJPush();
	}

	private void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(getApplicationContext());
	}

	private void initBaiduMap() {
		SDKInitializer.initialize(getApplicationContext());
	}

}
