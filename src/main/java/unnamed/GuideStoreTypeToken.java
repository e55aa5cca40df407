/*
 * Fixes the generic type List<Store> so Gson can parse the store list in GuideStoreCallback.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.bean.Store;

import java.util.List;

class GuideStoreTypeToken extends TypeToken<List<Store>> {
    final GuideStoreCallback callback;

    GuideStoreTypeToken(GuideStoreCallback callback) {
        this.callback = callback;
    }
}
