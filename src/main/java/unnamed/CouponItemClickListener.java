/*
 * Forwards a click on a coupon row to the adapter's OnItemClickListener, passing the row view and
 * the position captured when the row was bound; with no listener set, the click is ignored.
 */
package unnamed;

import android.view.View;

class CouponItemClickListener implements View.OnClickListener {
    final CouponRecyclerAdapter.CouponHolder holder;
    final CouponRecyclerAdapter adapter;
    final int position;

    CouponItemClickListener(CouponRecyclerAdapter adapter, CouponRecyclerAdapter.CouponHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if(adapter.listener != null) {
            adapter.listener.onItemClick(holder.itemView, position);
        }
    }
}
