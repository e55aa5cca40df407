/*
 * Drives paging for GroupOrderListFragment: onScrolled records the last visible position, and when
 * scrolling stops on the final item while hasMore holds, it shows the refresh spinner and requests
 * the next page.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final GroupOrderListFragment fragment;

    LoadMoreScrollListener(GroupOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Example: with 40 items, a last visible position of 39 plus one equals the count, so a
        // page loads only once the list rests at its end.
        if (newState == RecyclerView.SCROLL_STATE_IDLE //判断滑动状态
                && fragment.lastVisiblePosition + 1 == fragment.adapter.getItemCount()
                && fragment.hasMore) {
            fragment.refreshLayout.setRefreshing(true);
            // The callback appends the results.
            fragment.loadPage(fragment.userId, GroupOrderListFragment.REQUEST_LOAD_MORE);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition();
    }
}
