/*
 * Handles the product list request result for the products screen. Every outcome hides the loading
 * stub when it exists; success converts the raw response to a product list and either shows the
 * empty view or refreshes the adapter. A message-only failure also shows the network error view,
 * while a failure with a code only hides the stub.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.quatedor.customer.ui.activity.ProductsActivity;

public class ProductsLoadCallback implements ResponseCallback {

    final ProductsActivity activity;

    public ProductsLoadCallback(ProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        if (ProductsActivity.getLoadingStub(activity) != null)
            ProductsActivity.getLoadingStub(activity).setVisibility(View.GONE);
        Gson gson = new Gson();
        // Gson round-trips the untyped response through JSON text to rebuild it as the list type,
        // since the callback receives a plain Object.
        ProductsActivity.setProducts(activity, gson.fromJson(gson.toJson(response), new ProductsLoadTypeToken(this).getType()));
        // A null result and an empty list both lead to the empty view.
        if (ProductsActivity.getProducts(activity) == null || ProductsActivity.getProducts(activity).size() == 0) {
            ProductsActivity.callShowEmptyView(activity);
        } else {
            if (ProductsActivity.getLoadingMask(activity).getVisibility() == View.GONE)
                ProductsActivity.getLoadingMask(activity).setVisibility(View.VISIBLE);
            ProductsActivity.callUpdateAdapter(activity);
        }
    }

    @Override
    public void onFailure(String code, String message) {
        if (ProductsActivity.getLoadingStub(activity) != null)
            ProductsActivity.getLoadingStub(activity).setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String message) {
        if (ProductsActivity.getLoadingStub(activity) != null)
            ProductsActivity.getLoadingStub(activity).setVisibility(View.GONE);
        ProductsActivity.callShowNetError(activity);
    }
}
