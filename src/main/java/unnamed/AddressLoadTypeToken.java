/*
 * Captures the generic type List<Address> so Gson can parse address lists for AddressLoadCallback,
 * which passes itself in as parent.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.bean.Address;

import java.util.List;

class AddressLoadTypeToken extends TypeToken<List<Address>> {
    final AddressLoadCallback parent;

    AddressLoadTypeToken(AddressLoadCallback parent) {
        this.parent = parent;
    }
}
