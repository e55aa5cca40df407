/*
 * Passes a tap on a message row to the adapter's listener, with the row view and its bound
 * position; the listener must be set, since it is called without a null check.
 */
package unnamed;

import android.view.View;

class MessageItemClickListener implements View.OnClickListener {
    final MessageAdapter.MessageHolder holder;
    final MessageAdapter adapter;
    final int position;

    MessageItemClickListener(MessageAdapter adapter, MessageAdapter.MessageHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(holder.itemView, position);
    }
}
