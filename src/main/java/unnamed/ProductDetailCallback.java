/*
 * Handles the product-detail response for ProductDetailActivity. Success re-enables adding to the
 * cart and, when a payload is present, converts it to a Product, displays it and starts loading
 * its picture. Both failure paths disable and grey out the add button, clear the add-to-cart flag
 * and show a short toast; they differ only in the toast text.
 */
package unnamed;

import android.widget.Toast;

import com.google.gson.Gson;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.Product;
import com.quatedor.customer.ui.activity.ProductDetailActivity;

public class ProductDetailCallback implements ResponseCallback {

    final ProductDetailActivity activity;

    public ProductDetailCallback(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // This runs before the null check, so even a success with no payload unlocks the add
        // button.
        ProductDetailActivity.setCanAddToCart(activity, true);
        ProductDetailActivity.applyAddEnabled(activity, true);

        Gson gson = new Gson();

        if (null != o) {
            // Gson round-trip maps the generic payload onto Product's fields; the result is stored
            // on the activity before it is displayed.
            ProductDetailActivity.setProduct(activity, gson.fromJson(gson.toJson(o), Product.class));
            ProductDetailActivity.displayProduct(activity, ProductDetailActivity.getProduct(activity));
            // Reads the product back from the activity, so the picture requested is the one just
            // stored and displayed.
            new BitmapLoadTask(activity, activity).execute(ProductDetailActivity.getProduct(activity).getPic());
        }
    }

    @Override
    public void onFailure(String errCode, String errMsg) {
        ProductDetailActivity.getAddButton(activity).setEnabled(false);
        ProductDetailActivity.getAddButton(activity).setBackgroundResource(R.drawable.rectangle_darkgray_with_corner);
        ProductDetailActivity.getAddButton(activity).setTextColor(activity.getResources().getColor(R.color.app_text_gray));

        ProductDetailActivity.setCanAddToCart(activity, false);

        Toast.makeText(activity, "系统异常，商品详情获取失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(String errMsg) {
        ProductDetailActivity.getAddButton(activity).setEnabled(false);
        ProductDetailActivity.getAddButton(activity).setBackgroundResource(R.drawable.rectangle_darkgray_with_corner);
        ProductDetailActivity.getAddButton(activity).setTextColor(activity.getResources().getColor(R.color.app_text_gray));

        ProductDetailActivity.setCanAddToCart(activity, false);

        Toast.makeText(activity, "连接失败，商品信息获取失败", Toast.LENGTH_SHORT).show();
    }
}
