/*
 * Subclassing TypeToken keeps List<City> available at runtime, so Gson can build typed City lists.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.bean.City;

import java.util.List;

class CityListTypeToken extends TypeToken<List<City>> {
    final CityListCallback owner;

    CityListTypeToken(CityListCallback owner) {
        this.owner = owner;
    }
}
