/*
 * Gson type token for reading a JSON array into List<Order>. Each instance is built from an
 * OrderDataCallback and keeps a reference to it.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.bean.Order;

import java.util.List;

/**
 * Subclassing keeps List<Order> as a runtime type, so Gson builds Order objects rather than maps.
 */
class GroupOrderListTypeToken extends TypeToken<List<Order>> {
    final OrderDataCallback outerCallback;

    GroupOrderListTypeToken(OrderDataCallback outerCallback) {
        this.outerCallback = outerCallback;
    }
}
