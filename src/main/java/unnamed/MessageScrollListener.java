/*
 * Drives paging for the message list. onScrolled stores the last visible item position in the
 * fragment after every scroll. When scrolling stops, onScrollStateChanged uses that position: if
 * the last item is visible and more pages exist, it shows the spinner and requests the next page.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

class MessageScrollListener extends RecyclerView.OnScrollListener {
    final MessageFragment fragment;

    MessageScrollListener(MessageFragment messageFragment) {
        fragment = messageFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Example: with 20 items the count is 20, so the load fires when position 19 is the last
        // visible one.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.lastVisiblePosition + 1 == fragment.adapter.getItemCount() && fragment.hasMore) {
            fragment.refreshLayout.setRefreshing(true);
            fragment.loadMessages(MessageFragment.TYPE_LOAD_MORE);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition();
    }
}
