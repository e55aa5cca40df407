/*
 * Gson type token that captures the generic List<Product> type, so a JSON array can be read back
 * as a typed list.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.bean.Product;
import com.quatedor.customer.ui.activity.ProductsActivity;

import java.util.List;

public class ProductListTypeToken extends TypeToken<List<Product>> {

    final ProductsActivity activity;

    public ProductListTypeToken(ProductsActivity activity) {
        this.activity = activity;
    }
}
