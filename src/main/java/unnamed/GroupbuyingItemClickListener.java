/*
 * Reports a tap on a group-buy order button to the adapter's listener, together with the position
 * it was bound to; that listener must already be set.
 */
package unnamed;

import android.view.View;

class GroupbuyingItemClickListener implements View.OnClickListener {
    final GroupbuyingAdapter adapter;
    final int position;

    GroupbuyingItemClickListener(GroupbuyingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(position);
    }
}
