/*
 * Captures List<Address> as a Gson type for StoreHintCloseListener, which passes itself in as the
 * parent reference.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.bean.Address;

import java.util.List;

class ClickAddressListType extends TypeToken<List<Address>> {
    final StoreHintCloseListener parent;

    ClickAddressListType(StoreHintCloseListener parent) {
        this.parent = parent;
    }
}
