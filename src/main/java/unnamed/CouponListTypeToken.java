/*
 * Subclassing TypeToken keeps List<Coupon> available at runtime, so Gson can build typed Coupon
 * lists.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.bean.Coupon;

import java.util.List;

class CouponListTypeToken extends TypeToken<List<Coupon>> {
    final CouponListCallback owner;

    CouponListTypeToken(CouponListCallback owner) {
        this.owner = owner;
    }
}
