/*
 * Gives Gson the full HashMap of String to Product type that loadPresentProducts deserializes.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.bean.Product;

import java.util.HashMap;

class PresentTypeToken extends TypeToken<HashMap<String, Product>> {
  final ShoppingCart cart;

  PresentTypeToken(ShoppingCart cart) {
    this.cart = cart;
  }
}
