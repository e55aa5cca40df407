package com.quatedor.customer;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Order;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import unnamed.AppPreferences;
import unnamed.OrderApi;
import unnamed.ResponseCallback;

/**
 * Test support: orders of the logged-in user, made through the app's OrderApi as the pay screen asks for
 * them (c.order.favorable.get, c.order.add, c.order.pay), at store 101 of shop-data.json.
 */
public final class TestOrders {

    private TestOrders() {
    }

    /** The reply of one API call: data on success, else the error code ("network" for a failed request). */
    public static final class Reply implements ResponseCallback {
        public Object data;
        public String error;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
        }

        @Override
        public void onFailure(String message) {
            error = "network";
        }

        @Override
        public void onFailure(String errorCode, String message) {
            error = errorCode;
        }

        public Reply await() {
            TestShop.await(() -> data != null || error != null);
            return this;
        }

        public Order order() {
            if (data == null) {
                throw new AssertionError("server error " + error);
            }
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(data), Order.class);
        }
    }

    private static String userId() {
        return AppPreferences.getUserInfo(RuntimeEnvironment.getApplication()).getUser_id();
    }

    /** An unpaid pickup order of the products ("id*num_id*num") for the first date the server allows. */
    public static Order add(String products) {
        OrderApi api = new OrderApi();
        Reply favorable = new Reply();
        api.getOrderFavorable(RuntimeEnvironment.getApplication(), userId(), "101", products, "no", favorable);
        String date = favorable.await().order().getAllow_delivery_date().get(0).getDelivery_date_value();
        Reply added = new Reply();
        api.addOrder(RuntimeEnvironment.getApplication(), userId(), "101", products, date, "to_store", "", "", "", "", "",
                0, 0, "yes", "no", added);
        return added.await().order();
    }

    /** Pays the order by Alipay as the pay screen asks; the Alipay stand-in answers unpaid, so the order stays unpaid. */
    public static Order payByAlipay(Order order) {
        Reply paid = new Reply();
        new OrderApi().payOrder(RuntimeEnvironment.getApplication(), userId(), order.getOrder_sn(), "", "alipay", "", paid);
        return paid.await().order();
    }

    /** Asks by Alipay, then sends the payment service's notice that the whole amount was paid (the test's own call). */
    public static Order paid(Order order) {
        Order unpaid = payByAlipay(order);
        String fee = String.format(Locale.ENGLISH, "%.2f", unpaid.getUnpaid_money());
        try {
            URL url = new URL(System.getProperty("shop.base_url") + "/notify.php?out_trade_no=" + order.getOrder_sn()
                    + "&total_fee=" + fee);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (InputStream in = connection.getInputStream()) {
                if (in.read() != 's') {
                    throw new AssertionError("payment notice refused");
                }
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Reply detail = new Reply();
        new OrderApi().getOrderDetail(RuntimeEnvironment.getApplication(), userId(), order.getOrder_sn(), "yes", detail);
        return detail.await().order();
    }

    /** Cancels the order through the server (c.order.cancel). */
    public static void cancel(Order order) {
        Reply cancelled = new Reply();
        new OrderApi().cancelOrder(RuntimeEnvironment.getApplication(), userId(), order.getOrder_sn(), "test", cancelled);
        cancelled.await().order();
    }
}
