/*
 * Hands a tap on a notice row to the adapter's listener, with the row view and its bound position;
 * the listener is called unguarded, so one must be set.
 */
package unnamed;

import android.view.View;

class NoticeItemClickListener implements View.OnClickListener {
    final NoticeAdapter.NoticeHolder holder;
    final NoticeAdapter adapter;
    final int position;

    NoticeItemClickListener(NoticeAdapter adapter, NoticeAdapter.NoticeHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(holder.itemView, position);
    }
}
