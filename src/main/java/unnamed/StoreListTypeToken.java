/*
 * Gson type token capturing List<Store> so the store list response can be read back as a typed
 * list.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.bean.Store;

import java.util.List;

class StoreListTypeToken extends TypeToken<List<Store>> {

    final StoreListLoadCallback outer;

    StoreListTypeToken(StoreListLoadCallback outer) {
        this.outer = outer;
    }
}
