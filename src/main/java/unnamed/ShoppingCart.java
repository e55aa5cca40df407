/*
 * Keeps the cart and the present products as JSON maps from product id to Product in preferences,
 * through one shared instance. Every query reloads the map from storage, and every change rewrites
 * the whole map, so no cart state lives in memory. Counts, totals and lists are derived from the
 * loaded map. addToCart and removeFromCart adjust a product's num and save the map.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ShoppingCart {
    public static final String CART_KEY = "shopping_cart";

    public static final String PRESENT_KEY = "present_products";

    private Context context;

    private Gson gson;

    private static ShoppingCart instance;

    private ShoppingCart(Context context) {
        this.context = context;
        this.gson = new Gson();
    }

    public static ShoppingCart getInstance(Context context) {
        synchronized (ShoppingCart.class) {
            // The first context passed is kept for the life of the instance; later calls ignore
            // their argument.
            if (instance == null) {
                instance = new ShoppingCart(context);
            }
        }
        return instance;
    }

    // 保存购物车
    public void saveCart(HashMap<String, Product> cartProducts) {
        String output = gson.toJson(cartProducts);
        PrefsUtils.put(context, CART_KEY, output);
    }

    // 保存赠品
    public void savePresentProducts(HashMap<String, Product> presentProducts) {
        String str = gson.toJson(presentProducts);
        PrefsUtils.put(context, PRESENT_KEY, str);
    }

    // 获取购物车
    public HashMap<String, Product> loadCart() {
        // A missing key reads as the empty string, which Gson turns into null, so callers
        // null-check the result.
        String input = (String) PrefsUtils.get(this.context, CART_KEY, "");
        return gson.fromJson(input, new CartTypeToken(this).getType());
    }

    // 获取赠品列表
    public HashMap<String, Product> loadPresentProducts() {
        String input = (String) PrefsUtils.get(this.context, PRESENT_KEY, "");
        return gson.fromJson(input, new PresentTypeToken(this).getType());
    }

    // 获取赠品列表
    public List<Product> getPresentProductList() {
        List<Product> list = new ArrayList<>();
        // Presents are listed only while the cart has items; an empty cart yields an empty list
        // even when presents are stored.
        if (!this.isCartEmpty()) {
            HashMap<String, Product> map = this.loadPresentProducts();
            if (map == null) {
                return list;
            }
            Set<String> set = map.keySet();
            for (String s : set) {
                list.add(map.get(s));
            }
        }
        return list;
    }

    // 得到购物车中商品总数
    public int getCartCount() {
        HashMap<String, Product> map = this.loadCart();
        int count = 0;
        if (map == null) {
            return count;
        }
        Set<String> set = map.keySet();
        for (String s : set) {
            // Sums num across entries, so two products with num 2 and 3 give 5.
            count += map.get(s).getNum();
        }
        return count;
    }

    // 得到购物车中商品总价
    public double getCartTotal() {
        HashMap<String, Product> map = this.loadCart();
        double total = 0;
        if (map == null) {
            return total;
        }
        Set<String> set = map.keySet();
        for (String s : set) {
            double price = map.get(s).getPrice();
            // Price times num per entry: price 3.5 with num 2 plus price 1.0 with num 3 gives
            // 10.0.
            total += price * map.get(s).getNum();
        }
        return total;
    }

    // 获得购物车列表
    public List<Product> getCartProductList() {
        List<Product> list = new ArrayList<>();
        // isCartEmpty has already parsed a non-empty map, so loadCart is non-null here; the cart
        // is read a second time.
        if (!this.isCartEmpty()) {
            HashMap<String, Product> map = this.loadCart();
            Set<String> set = map.keySet();
            for (String s : set) {
                list.add(map.get(s));
            }
        }
        return list;
    }

    //得到产品的数量
    public int getProductCount(Product product) {
        HashMap<String, Product> map = this.loadCart();
        // Returns 0 when nothing is stored or the product id is absent.
        return this.containsProduct(product) ? map.get(product.getProduct_id()).getNum() : 0;
    }

    // 向购物车添加商品
    public void addToCart(Product product) {
        HashMap<String, Product> map;
        // 如果购物车为空，那么将合集新建
        if (this.isCartEmpty()) {
            map = new HashMap<String, Product>();
            // The caller's own Product object is stored with num set, so the caller sees the
            // change.
            product.setNum(1);
            map.put(product.getProduct_id(), product);
        } else {
            map = this.loadCart();
            // 如果购物车中存在这种商品,那么将此商品数量加1
            if (this.containsProduct(product)) {
                // The stored count is the base, not the caller's num: a stored 2 becomes 3, and
                // this object replaces the stored entry.
                int productCount = this.getProductCount(product);
                product.setNum(productCount + 1);
                map.put(product.getProduct_id(), product);
            } else {
                product.setNum(1);
                map.put(product.getProduct_id(), product);
            }
        }
        this.saveCart(map);
    }

    public boolean containsProduct(Product product) {
        HashMap<String, Product> map = this.loadCart();
        return (map != null) && map.containsKey(product.getProduct_id());
    }

    // 从购物车中除去一件商品
    public void removeFromCart(Product product) {
        HashMap<String, Product> map = this.loadCart();
        int count = this.getProductCount(product);
        // A count of 1 drops the entry; otherwise num goes down by one, so 3 becomes 2.
        if (count == 1) {
            map.remove(product.getProduct_id());
        } else {
            product.setNum(count - 1);
            map.put(product.getProduct_id(), product);
        }
        this.saveCart(map);
    }

    // 清空购物车
    public void clearCart() {
        // An empty string makes isCartEmpty true and loadCart return null.
        PrefsUtils.put(context, CART_KEY, "");
    }

    public boolean isCartEmpty() {
        // An empty string short-circuits without parsing; a stored empty map such as {} also
        // counts as empty.
        if (TextUtils.isEmpty((String) PrefsUtils.get(context, CART_KEY, ""))) {
            return true;
        } else {
            HashMap<String, Product> map = this.loadCart();
            return map.isEmpty();
        }
    }
}
