/*
 * Click handler for a whole store row. It passes the row's view and the position captured at bind
 * time to the adapter's StoreItemClickListener.
 */
package unnamed;

import android.view.View;

class StoreItemClickHandler implements View.OnClickListener {
    final StoreListAdapter adapter;
    final StoreListAdapter.StoreViewHolder holder;
    final int position;

    StoreItemClickHandler(StoreListAdapter adapter, StoreListAdapter.StoreViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.itemClickListener.onStoreItemClick(holder.itemView, position);
    }
}
