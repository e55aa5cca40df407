/*
 * Calling getType() on an instance yields List<Product>, so Gson fills a typed product list
 * instead of its default map objects.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.bean.Product;

import java.util.List;

/**
 * Subclassed so the generic List<Product> type survives erasure and Gson can read it.
 */
class CartLoadTypeToken extends TypeToken<List<Product>> {
    final CartLoadCallback callback;

    CartLoadTypeToken(CartLoadCallback callback) {
        this.callback = callback;
    }
}
