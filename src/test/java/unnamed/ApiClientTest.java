package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.bean.Order;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private Object data;
    private String errorCode;
    private String message;

    private final ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(Object object) {
            data = object;
        }

        @Override
        public void onFailure(String msg) {
        }

        @Override
        public void onFailure(String code, String msg) {
            errorCode = code;
            message = msg;
        }
    };

    @Before
    public void setUp() {
        TestShop.server();
    }

    @Test
    public void orderDataMapsOntoTheBeansAndTravelsSerialized() throws Exception {
        ApiClient.handleResponse("{\"is_success\":1,\"data\":{\"order_sn\":\"S1\",\"unpaid_money\":12.5,"
                + "\"store\":{\"store_id\":\"3\",\"gps\":{\"x\":116.4,\"y\":39.9}},"
                + "\"delivery_info\":{\"address_id\":\"8\",\"x\":116.3},\"products\":[{\"product_id\":\"5\",\"num\":2}]}}", callback);

        // The callbacks read data this way.
        Gson gson = new Gson();
        Order order = gson.fromJson(gson.toJson(data), Order.class);
        assertEquals("S1", order.getOrder_sn());
        assertEquals(12.5, order.getUnpaid_money(), 0.0);
        assertEquals(39.9, order.getStore().getGps().getY(), 0.0);
        assertEquals("8", order.getDelivery_info().getAddress_id());
        assertEquals(2, order.getProducts().get(0).getNum());
        // Orders are put in Intents and Bundles.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(order);
    }

    @Test
    public void failureHandsOverTheErrorCodeAndMessage() {
        ApiClient.handleResponse("{\"is_success\":0,\"error_code\":\"coupon_used\",\"message\":\"m\"}", callback);
        assertEquals("coupon_used", errorCode);
        assertEquals("m", message);
        assertNull(data);
    }
}
