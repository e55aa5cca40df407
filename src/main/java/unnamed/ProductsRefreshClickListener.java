/*
 * Retry button of the products screen: hides the network error stub, shows loading, then reloads
 * products for the current store, city and column, so the loading state is up before the request
 * starts.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.activity.ProductsActivity;

public class ProductsRefreshClickListener implements View.OnClickListener {

    final ProductsActivity activity;

    public ProductsRefreshClickListener(ProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ProductsActivity.getNetErrorStub(activity).setVisibility(View.GONE);
        ProductsActivity.callShowLoading(activity);
        ProductsActivity.callLoadProducts(activity, ProductsActivity.getStore(activity).getStore_id(), ProductsActivity.getCity(activity).getCity_id(), ProductsActivity.getColumnId(activity));
    }
}
