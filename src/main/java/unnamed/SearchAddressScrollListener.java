/*
 * Implements infinite scrolling for the keyword search results. onScrolled records the last
 * visible item position, and onScrollStateChanged uses it once scrolling stops: when that item is
 * the adapter's last and hasMore is set, it requests the next city-search page with the current
 * search text.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.quatedor.customer.ui.activity.SearchAddressActivity;

public class SearchAddressScrollListener extends RecyclerView.OnScrollListener {

    final SearchAddressActivity activity;

    public SearchAddressScrollListener(SearchAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Example: with 20 items, last visible position 19 gives 19 + 1 == 20, so a page is
        // loaded; a null adapter or hasMore false skips it.
        if (SearchAddressActivity.getSearchAdapter(activity) != null && newState == RecyclerView.SCROLL_STATE_IDLE && SearchAddressActivity.getLastVisiblePosition(activity) + 1 == SearchAddressActivity.getSearchAdapter(activity).getItemCount()
                && SearchAddressActivity.isHasMore(activity)) {
            // Page index is advanced before the search, so the result gets appended; the option is
            // given the new page so the search asks for it.
            SearchAddressActivity.nextPage(activity);
            SearchAddressActivity.getCitySearchOption(activity).pageNum(SearchAddressActivity.getPageIndex(activity)).keyword(SearchAddressActivity.getSearchEdit(activity).getText().toString());
            SearchAddressActivity.getPoiSearch(activity).searchInCity(SearchAddressActivity.getCitySearchOption(activity));
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        SearchAddressActivity.setLastVisiblePosition(activity, SearchAddressActivity.getLayoutManager(activity).findLastVisibleItemPosition());
    }
}
