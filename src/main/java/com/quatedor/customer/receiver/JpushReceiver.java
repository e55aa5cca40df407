/*
 * Handles JPush broadcasts. A received notification only has its id read. An opened notification
 * has its JSON extras parsed into a string map, and one key chooses the screen to open: order
 * detail, web page, product detail or coupon list. When the extras are empty or the key is
 * unknown, MainActivity is started with the push bundle, unless it is already the top activity as
 * reported by ActivityManager.
 */
package com.quatedor.customer.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.quatedor.customer.ui.activity.CouponListActivity;
import com.quatedor.customer.ui.activity.MainActivity;
import com.quatedor.customer.ui.activity.OrderDetailActivity;
import com.quatedor.customer.ui.activity.ProductDetailActivity;
import com.quatedor.customer.ui.activity.WebWithMenuActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import unnamed.AppPreferences;
import unnamed.JpushReceiverMapToken;

/**
 * 接收极光推送消息，处理跳转
 */
public class JpushReceiver extends BroadcastReceiver {

	private static final String className = JpushReceiver.class
			.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		// The JPush action and all its extras are read from this one bundle in both branches
		// below.
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			// 接收到一个推送消息
			int notificationId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Gson gson = new Gson();
			// Gson returns null for a null JSON string, so a notification without extras reaches
			// the empty-map branch below.
			HashMap<String, String> map = gson.fromJson(extras, new JpushReceiverMapToken(this).getType());
			if (map == null || map.size() == 0) {
				// This avoids starting MainActivity again when it is already in front.
				if (!this.isActivityOnTop(context, MainActivity.class)) {
					Intent intent1 = new Intent(context, MainActivity.class);
					intent1.putExtras(bundle);
					// NEW_TASK is needed because a receiver context is not an Activity. CLEAR_TOP
					// finishes any activities above an existing MainActivity in its task.
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				}
			}else {
				// 只按附加字段的第一个键处理跳转
				Set<String> keySet = map.keySet();
				ArrayList<String> list = new ArrayList<>(keySet);
				// The key taken is the first one in the map's iteration order.
				String key = list.get(0);
				String value = map.get(key);
				Bundle data;
				// Each handled key passes its value on under the same name, with "from" set to
				// "from_push" so the target screen can tell where it was opened from.
				switch(key){
					case "order_sn":
						data = new Bundle();
						data.putString("from", "from_push");
						data.putString("order_sn", value);
						OrderDetailActivity.start(context, data);
						break;
					case "url":
						data = new Bundle();
						data.putString("from", "from_push");
						data.putString("url", value);
						WebWithMenuActivity.start(context, data, false);
						break;
					case "product_id":
						data = new Bundle();
						data.putString("from", "from_push");
						data.putString("product_id", value);
						ProductDetailActivity.start(context, data);
						break;
					case "coupon":
						// If the user is not logged in, a coupon push opens nothing.
						if (AppPreferences.isUserLogined(context)) {
							CouponListActivity.start(context, "from_push");
						}
						break;
					default:
						// Any unrecognised key falls back to the same MainActivity handling as
						// empty extras.
						if (!this.isActivityOnTop(context, MainActivity.class)) {
							Intent intent1 = new Intent(context, MainActivity.class);
							intent1.putExtras(bundle);
							intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent1);
						}
						break;
				}
			}

		}
	}
	/**
	 * This compares the fully qualified class name, so it returns false when the top activity name
	 * is null.
	 */
	public boolean isActivityOnTop(Context context, Class<?> clazz){
		String topActivity = getTopActivityName(context);
		return clazz.getName().equals(topActivity);
	}
	public String getTopActivityName(Context context){
		ActivityManager activityManager = (ActivityManager)
				context.getSystemService(Context.ACTIVITY_SERVICE);
		// This asks for at most one task. On newer Android versions the result only covers the
		// caller's own tasks, so it is empty while the app has none.
		List<ActivityManager.RunningTaskInfo> task = activityManager.getRunningTasks(1);
		if (task != null && !task.isEmpty()) {
			// This returns the class name of the top activity in the first task returned.
			return task.get(0).topActivity.getClassName();
		}else {
			return null;
		}
	}
}
