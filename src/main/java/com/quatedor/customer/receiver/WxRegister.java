/*
 * Registers the app id with the WeChat SDK each time this receiver gets a broadcast.
 */
package com.quatedor.customer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 接收广播，注册APPID到微信
 */
public class WxRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context,null); 
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
}
