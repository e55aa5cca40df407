/*
 * Gives Gson the full HashMap of String to Product type that loadCart deserializes.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.bean.Product;

import java.util.HashMap;

class CartTypeToken extends TypeToken<HashMap<String, Product>> {
  final ShoppingCart cart;

  CartTypeToken(ShoppingCart cart) {
    this.cart = cart;
  }
}
