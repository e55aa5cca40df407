/*
 * Opens the detail screen for a group-buy product tapped in an adapter view. Only the product id
 * goes into the bundle, not the whole object. The product comes from the home fragment's
 * grouponProducts list at the tapped position, the same list GroupBuyItemListener reads.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quatedor.customer.bean.GrouponProduct;
import com.quatedor.customer.ui.activity.GroupProductDetailActivity;

class GrouponItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    GrouponItemClickListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        GrouponProduct grouponProduct = fragment.grouponProducts.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("product_id", grouponProduct.getProduct_id());
        GroupProductDetailActivity.start(fragment.getActivity(), bundle);
    }
}
