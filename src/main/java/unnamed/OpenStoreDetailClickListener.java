/*
 * Handles a click on one StoreListAdapter row by opening the store detail screen. It reads the
 * adapter's context at click time and passes along the Store it was built with.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.quatedor.customer.bean.Store;
import com.quatedor.customer.ui.activity.StoreDetailActivity;

/**
 * Opens StoreDetailActivity for the store bound to this row. The Store is passed as the "store"
 * extra, so it must fit an Intent extra type.
 */
class OpenStoreDetailClickListener implements View.OnClickListener {
    final StoreListAdapter adapter;
    final Store store;

    OpenStoreDetailClickListener(StoreListAdapter adapter, Store store) {
        this.adapter = adapter;
        this.store = store;
    }

    @Override
    public void onClick(View view) {
        // adapter.context must be non-null when the click happens.
        Intent intent = new Intent(adapter.context, StoreDetailActivity.class);
        intent.putExtra("store", store);
        adapter.context.startActivity(intent);
    }
}
