package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatedor.customer.bean.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

    private static Product product(String id, double price) {
        Product product = new Product();
        product.setProduct_id(id);
        product.setPrice(price);
        return product;
    }

    @Test
    public void addingCountsUnitsPerProductAndRemovingTheLastUnitEmptiesTheCart() {
        ShoppingCart cart = ShoppingCart.getInstance(RuntimeEnvironment.getApplication());
        cart.clearCart();
        cart.addToCart(product("1", 2.5));
        cart.addToCart(product("1", 2.5));
        cart.addToCart(product("2", 10));
        assertEquals(3, cart.getCartCount());
        assertEquals(15.0, cart.getCartTotal(), 0.001);

        cart.removeFromCart(product("2", 10));
        cart.removeFromCart(product("1", 2.5));
        assertEquals(1, cart.getProductCount(product("1", 2.5)));
        cart.removeFromCart(product("1", 2.5));
        assertTrue(cart.isCartEmpty());
    }
}
