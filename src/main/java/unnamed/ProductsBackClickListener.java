/*
 * Click handler that closes the products screen by finishing its activity, returning to the screen
 * below it on the back stack.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.activity.ProductsActivity;

public class ProductsBackClickListener implements View.OnClickListener {

    final ProductsActivity activity;

    public ProductsBackClickListener(ProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
