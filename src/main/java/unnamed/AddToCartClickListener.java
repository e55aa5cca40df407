/*
 * Handles a tap on a product card's add button. It decides whether the product may go into the
 * shared ShoppingCart; if so, it adds the product and reports the card image to the adapter's
 * addListener. Products marked new-user exclusive are refused once a last-order create time above
 * zero is stored in preferences. Otherwise both branches apply the same per-product quota check.
 * Every refusal shows a short toast and leaves the cart unchanged.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.quatedor.customer.bean.Product;

class AddToCartClickListener implements View.OnClickListener {
    final ProductCardAdapter adapter;
    final ProductCardAdapter.ProductCardViewHolder holder;
    final Product product;

    AddToCartClickListener(ProductCardAdapter adapter, ProductCardAdapter.ProductCardViewHolder holder, Product product) {
        this.adapter = adapter;
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        // The drawable is read once at tap time and passed with the image view to onProductAdded
        // on each successful add.
        Drawable drawable = holder.imageView.getDrawable();

        if (product.getIs_new_user_exclusive().equals("yes")) {
            // Any stored last-order create time above zero blocks an exclusive product, whatever
            // its quota.
            if (AppPreferences.getLastOrderCreateTime(adapter.context) > 0) {
                Toast.makeText(adapter.context, "该商品属于新用户专享商品", Toast.LENGTH_SHORT).show();
            } else {
                // A quota of zero means no limit, so the product is added without reading the cart
                // count.
                if (product.getQuota_num() == 0) {
                    ShoppingCart.getInstance(adapter.context).addToCart(product);
                    adapter.addListener.onProductAdded(holder.imageView, drawable);
                } else {
                    // With quota 3 and 3 already in the cart, 3 >= 3 shows the limit toast. With 2
                    // in the cart, the add goes ahead and the count becomes 3.
                    if (ShoppingCart.getInstance(adapter.context).getProductCount(product)
                            >= product.getQuota_num()) {
                        Toast.makeText(adapter.context, "该商品限购"+product.getQuota_num() + "份", Toast.LENGTH_SHORT).show();
                    } else {
                        ShoppingCart.getInstance(adapter.context).addToCart(product);
                        adapter.addListener.onProductAdded(holder.imageView, drawable);
                    }
                }
            }
        } else {
            if (product.getQuota_num() == 0) {
                ShoppingCart.getInstance(adapter.context).addToCart(product);
                adapter.addListener.onProductAdded(holder.imageView, drawable);
            } else {
                if (ShoppingCart.getInstance(adapter.context).getProductCount(product)
                        >= product.getQuota_num()) {
                    Toast.makeText(adapter.context, "该商品限购"+product.getQuota_num() + "份", Toast.LENGTH_SHORT).show();
                } else {
                    ShoppingCart.getInstance(adapter.context).addToCart(product);
                    adapter.addListener.onProductAdded(holder.imageView, drawable);
                }
            }
        }
    }
}
