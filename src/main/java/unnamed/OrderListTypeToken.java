/*
 * Gson TypeToken subclass capturing List<Order>, so OrderRequestCallback can parse a typed order
 * list.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.bean.Order;

import java.util.List;

class OrderListTypeToken extends TypeToken<List<Order>> {
    final OrderRequestCallback callback;

    OrderListTypeToken(OrderRequestCallback callback) {
        this.callback = callback;
    }
}
