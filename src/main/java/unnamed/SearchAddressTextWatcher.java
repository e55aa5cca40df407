/*
 * Runs a fresh city POI search on each change to the search text and toggles the clear button.
 * Each edit resets paging to page 0 first; empty text only hides the clear button and starts no
 * search, while non-empty text sets the keyword and searches.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.quatedor.customer.ui.activity.SearchAddressActivity;

public class SearchAddressTextWatcher implements TextWatcher {

    final SearchAddressActivity activity;

    public SearchAddressTextWatcher(SearchAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Resetting to page 0 (index and option) makes the result listener replace the list instead
        // of adding to it.
        SearchAddressActivity.getCitySearchOption(activity).pageNum(SearchAddressActivity.setPageIndex(activity, 0));
        // Deleting the last character therefore stops searching but leaves the lists as they last
        // were.
        if (s.length() <= 0) {
            SearchAddressActivity.getClearButton(activity).setVisibility(View.GONE);
        } else {
            SearchAddressActivity.getClearButton(activity).setVisibility(View.VISIBLE);
            SearchAddressActivity.getCitySearchOption(activity).keyword(SearchAddressActivity.getSearchEdit(activity).getText().toString());
            SearchAddressActivity.getPoiSearch(activity).searchInCity(SearchAddressActivity.getCitySearchOption(activity));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
