package unnamed;

import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.bean.Product;

import java.util.List;

/**
 * Subclassed so the generic List<Product> type survives erasure and Gson can read it.
 */
class ProductListType extends TypeToken<List<Product>> {
    final CartLoadCallback callback;

    ProductListType(CartLoadCallback callback) {
        this.callback = callback;
    }
}
