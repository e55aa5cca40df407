/*
 * The search result layout's visibility set here also routes POI results:
 * SearchAddressPoiResultListener sends results to the search list only while that layout is
 * visible, otherwise to the nearby list.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.activity.SearchAddressActivity;

/**
 * Switches between the nearby panel and the search panel (with its cancel button) as focus changes.
 */
public class SearchAddressFocusListener implements View.OnFocusChangeListener {

    final SearchAddressActivity activity;

    public SearchAddressFocusListener(SearchAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The three visibilities always flip together, so the nearby and search panels are never
        // visible at once.
        if (hasFocus) {
            SearchAddressActivity.getNearbyLayout(activity).setVisibility(View.GONE);
            SearchAddressActivity.getSearchResultLayout(activity).setVisibility(View.VISIBLE);
            SearchAddressActivity.getCancelButton(activity).setVisibility(View.VISIBLE);
        } else {
            SearchAddressActivity.getNearbyLayout(activity).setVisibility(View.VISIBLE);
            SearchAddressActivity.getSearchResultLayout(activity).setVisibility(View.GONE);
            SearchAddressActivity.getCancelButton(activity).setVisibility(View.GONE);
        }
    }
}
