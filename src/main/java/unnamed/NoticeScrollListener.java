/*
 * Starts loading the next notice page when scrolling stops at the end of the list. It uses
 * lastVisiblePosition, which onScrolled keeps current on the fragment.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

class NoticeScrollListener extends RecyclerView.OnScrollListener
{
    final NoticeFragment fragment;

    NoticeScrollListener(NoticeFragment noticeFragment)
    {
        this.fragment = noticeFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        super.onScrollStateChanged(recyclerView, newState);
        // Example: with 20 items and a last visible position of 19, 19 + 1 equals 20, so a
        // load-more starts if hasMore is still true.
        if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (1 + this.fragment.lastVisiblePosition == this.fragment.adapter.getItemCount()) && (this.fragment.hasMore))
        {
            this.fragment.refreshLayout.setRefreshing(true);
            this.fragment.loadNotices(NoticeFragment.LOAD_MORE_MODE);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        this.fragment.lastVisiblePosition = this.fragment.layoutManager.findLastVisibleItemPosition();
    }
}
