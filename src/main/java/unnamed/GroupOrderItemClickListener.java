/*
 * Handles the click on one bound row of GroupOrderAdapter. It holds the adapter, the holder and
 * the position from the bind, and on click reports the holder's root view and that position to the
 * adapter's listener.
 */
package unnamed;

import android.view.View;

/**
 * Forwards a row click with the position captured at bind time.
 */
class GroupOrderItemClickListener implements View.OnClickListener {
    final GroupOrderAdapter.OrderHolder holder;
    final GroupOrderAdapter adapter;
    final int position;

    GroupOrderItemClickListener(GroupOrderAdapter adapter, GroupOrderAdapter.OrderHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // No null check, so setOnItemClickListener must be called before rows can be clicked.
        adapter.listener.onItemClick(holder.itemView, position);
    }
}
