/*
 * Subclasses TypeToken to capture List<Product> as a Gson type, and keeps the ProductsLoadCallback
 * it is constructed with.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.bean.Product;

import java.util.List;

/**
 * Subclass so Gson gets the List<Product> type for the response conversion.
 */
class ProductsLoadTypeToken extends TypeToken<List<Product>> {

    final ProductsLoadCallback outer;

    ProductsLoadTypeToken(ProductsLoadCallback outer) {
        this.outer = outer;
    }
}
