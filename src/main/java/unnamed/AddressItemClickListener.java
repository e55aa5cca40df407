/*
 * Forwards a tap on an address row to the adapter's item click listener, passing the row view and
 * the position captured at bind time, and does nothing when no listener is set.
 */
package unnamed;

import android.view.View;

class AddressItemClickListener implements View.OnClickListener {

    final AddressListAdapter.AddressViewHolder holder;
    final AddressListAdapter adapter;
    final int position;

    AddressItemClickListener(AddressListAdapter adapter,AddressListAdapter.AddressViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(holder.itemView, position);
        }
    }
}
