/*
 * Test helpers that log a fresh user in, then make coupon and order requests through UserApi and
 * OrderApi. Each request is wrapped in TestShop.call, so the test blocks until its callback
 * answers. The user id is read from AppPreferences, so newUser has to run before the other
 * helpers.
 */
package com.quatedor.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.bean.User;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppPreferences;
import unnamed.OrderApi;
import unnamed.UserApi;

/**
 * Test support: coupons and orders of the logged-in user, made through the app's own API classes as its
 * screens ask for them, at store 101 of shop-data.json.
 */
public final class TestOrders {
    /**
     * Pre-incremented on use, so the first user is number 1 and each later call logs in a new
     * mobile.
     */
    private static int users;

    private TestOrders() {
    }

    /** Logs a new user in (through LoginActivity), with Shanghai's store 101 saved; returns the user. */
    public static User newUser() {
        Application app = RuntimeEnvironment.getApplication();
        ProductsFixture.shanghai(app, "101", "人民广场店");
        // The count is padded to four digits: the first call logs in 13600000001, the second
        // 13600000002.
        User user = TestShop.login(String.format("1360000%04d", ++users));
        // the screens login opened are not the ones under test
        shadowOf(app).clearNextStartedActivities();
        return user;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String userId() {
        return AppPreferences.getUserInfo(app()).getUser_id();
    }

    /** The data of an answer as an Order; an error code fails the test. */
    public static Order order(Object data) {
        // TestShop.call returns the error code as a String for coded failures, so String data is
        // taken as a failed request.
        if (data instanceof String) {
            throw new AssertionError("server error " + data);
        }
        Gson gson = new Gson();
        // Serializing the data back to JSON and parsing it as Order turns the generic structure
        // the callback delivered into the bean.
        return gson.fromJson(gson.toJson(data), Order.class);
    }

    /** Exchanges an exchange code for a coupon of the logged-in user. */
    public static void exchange(String code) {
        TestShop.call(cb -> new UserApi().exchangeCoupon(app(), userId(), code, cb));
    }

    /** An unpaid pickup order of the products ("id*num_id*num") for today. */
    public static Order add(String products) {
        return add(products, "no");
    }

    /** An unpaid pickup order for today, a group buy when isGroupon is "yes". */
    public static Order add(String products, String isGroupon) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return order(TestShop.call(cb -> new OrderApi().addOrder(app(), userId(), "101", products, today, "to_store",
                "", "", "", "", "", 0, 0, "yes", isGroupon, cb)));
    }

    /** Pays the order by Alipay with the coupon (none: ""), as the pay screen asks; the stand-in answers unpaid. */
    public static Order pay(Order order, String couponSn) {
        return order(TestShop.call(cb -> new OrderApi().payOrder(app(), userId(), order.getOrder_sn(), couponSn, "alipay", "", cb)));
    }

    /** The sn of the user's first usable coupon for the order. */
    public static String firstCoupon(Order order) {
        // get(0) fails when the order lists no usable coupon, so a test should exchange a code
        // first.
        return order.getCoupons().getUsable_coupons().get(0).getCoupon_sn();
    }

    /** Asks by Alipay, then sends the payment service's notice that the whole amount was paid (the test's own call). */
    public static Order paid(Order order) {
        // The fee is the unpaid amount the pay answer reports, formatted with two decimals in an
        // English locale so the separator is a dot; for example, 12.5 becomes 12.50.
        String fee = String.format(Locale.ENGLISH, "%.2f", pay(order, "").getUnpaid_money());
        try {
            URL url = new URL("http://127.0.0.1:" + TestShop.server().getPort() + "/notify.php?out_trade_no=" + order.getOrder_sn()
                    + "&total_fee=" + fee);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (InputStream in = connection.getInputStream()) {
                // Only the first byte of the body is read: the notice counts as accepted when the
                // body starts with s.
                if (in.read() != 's') {
                    throw new AssertionError("payment notice refused");
                }
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The order is read again after the notice, so the returned Order shows the server's state
        // after payment rather than the pay answer.
        return order(TestShop.call(cb -> new OrderApi().getOrderDetail(app(), userId(), order.getOrder_sn(), "yes", cb)));
    }

    /** Cancels the order through the server (c.order.cancel). */
    public static void cancel(Order order) {
        order(TestShop.call(cb -> new OrderApi().cancelOrder(app(), userId(), order.getOrder_sn(), "test", cb)));
    }
}
