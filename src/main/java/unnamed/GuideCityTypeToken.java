/*
 * Fixes the generic type List<City> so Gson can parse the city list in GuideCityCallback.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.bean.City;

import java.util.List;

class GuideCityTypeToken extends TypeToken<List<City>> {
    final GuideCityCallback callback;

    GuideCityTypeToken(GuideCityCallback callback) {
        this.callback = callback;
    }
}
