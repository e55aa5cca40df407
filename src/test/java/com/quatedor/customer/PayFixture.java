package com.quatedor.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.bean.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.function.Consumer;

import unnamed.AppPreferences;
import unnamed.OrderApi;
import unnamed.ResponseCallback;
import unnamed.UserApi;

/** Test support for the pay and group-buy screens: a fresh logged-in user in store 101, and server calls made through the app's own API classes. */
public final class PayFixture {
    private static final Random RANDOM = new Random();

    private PayFixture() {
    }

    /** Logs a new user in (through LoginActivity), with Shanghai's store 101 saved; returns the user. */
    public static User login(Context context) {
        ProductsFixture.shanghai(context, "101", "人民广场店");
        AppPreferences.setUserLogined(context, false);
        User user = TestShop.login("139" + String.format("%08d", RANDOM.nextInt(100000000)));
        // the screens login opened are not the ones under test
        shadowOf((Application) context.getApplicationContext()).clearNextStartedActivities();
        return user;
    }

    /** Exchanges an exchange code for a coupon of the logged-in user. */
    public static void exchange(Context context, String code) {
        call(cb -> new UserApi().exchangeCoupon(context, userId(context), code, cb));
    }

    /** An unpaid pickup order for today in store 101. */
    public static Order addOrder(Context context, String products, String isGroupon) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return as(call(cb -> new OrderApi().addOrder(context, userId(context), "101", products, today, "to_store",
                "", "", "", "", "", 0, 0, "yes", isGroupon, cb)), Order.class);
    }

    /** Pays an order with a coupon that covers it (paid at once). */
    public static Order payWithCoupon(Context context, Order order, String couponSn) {
        return as(call(cb -> new OrderApi().payOrder(context, userId(context), order.getOrder_sn(), couponSn, "alipay", "", cb)),
                Order.class);
    }

    /** The sn of the user's first usable coupon for the order. */
    public static String firstCoupon(Order order) {
        return order.getCoupons().getUsable_coupons().get(0).getCoupon_sn();
    }

    private static String userId(Context context) {
        return AppPreferences.getUserInfo(context).getUser_id();
    }

    private static <T> T as(Object data, Class<T> type) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(data), type);
    }

    /** Runs a request and waits for its answer: the data, or the error code (AssertionError on a network failure). */
    public static Object call(Consumer<ResponseCallback> request) {
        final Object[] answer = new Object[1];
        request.accept(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                answer[0] = data == null ? "" : data;
            }

            @Override
            public void onFailure(String message) {
                answer[0] = new AssertionError(message);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                answer[0] = errorCode;
            }
        });
        TestShop.await(() -> answer[0] != null);
        if (answer[0] instanceof AssertionError) {
            throw (AssertionError) answer[0];
        }
        return answer[0];
    }
}
