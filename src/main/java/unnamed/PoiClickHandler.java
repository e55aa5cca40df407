/*
 * Click handler bound to one POI row. It passes the row's view and the position captured at bind
 * time to the adapter's item listener, and does nothing when none is set.
 */
package unnamed;

import android.view.View;

class PoiClickHandler implements View.OnClickListener {
    final PoiSearchAdapter adapter;
    final PoiSearchAdapter.PoiViewHolder holder;
    final int position;

    PoiClickHandler(PoiSearchAdapter adapter, PoiSearchAdapter.PoiViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(holder.itemView, position);
        }
    }
}
