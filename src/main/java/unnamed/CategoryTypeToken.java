/*
 * Subclassing TypeToken keeps List<Category> available at runtime, so Gson can build typed
 * Category lists.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.bean.Category;

import java.util.List;

class CategoryTypeToken extends TypeToken<List<Category>> {
    final CategoryListCallback owner;

    CategoryTypeToken(CategoryListCallback owner) {
        this.owner = owner;
    }
}
