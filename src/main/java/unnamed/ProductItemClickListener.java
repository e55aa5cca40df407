/*
 * Forwards a tap in a product list to the home fragment's openProduct. The product is taken from
 * the fragment's products list at the tapped position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    ProductItemClickListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        fragment.openProduct(fragment.products.get(position));
    }
}
