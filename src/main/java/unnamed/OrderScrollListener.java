/*
 * Drives load-more paging for OrderListFragment. onScrolled records the last visible position.
 * When scrolling stops on the final item and more pages remain, the listener shows the refresh
 * spinner and requests the next page.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

class OrderScrollListener extends RecyclerView.OnScrollListener {
    final OrderListFragment fragment;

    OrderScrollListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // With 20 items the last index is 19, and 19 + 1 equals the count.
        if (newState == recyclerView.SCROLL_STATE_IDLE
                && fragment.lastVisiblePosition + 1 == fragment.orderAdapter.getItemCount()) {
            if (fragment.hasMore) {
                fragment.refreshLayout.setRefreshing(true);
                fragment.requestOrders(fragment.userId, OrderListFragment.MODE_LOAD_MORE);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition();
    }
}
