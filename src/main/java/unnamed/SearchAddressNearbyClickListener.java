/*
 * Adapter click handler that looks up the clicked position in SearchAddressActivity's nearby list
 * and passes that PoiInfo to selectPoi.
 */
package unnamed;

import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.quatedor.customer.ui.activity.SearchAddressActivity;

/**
 * Picks an entry by position and passes it to selectPoi.
 */
public class SearchAddressNearbyClickListener implements PoiSearchAdapter.PoiItemClickListener {

    final SearchAddressActivity activity;

    public SearchAddressNearbyClickListener(SearchAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Reads from the nearby list, so the position must match that list.
        PoiInfo poi = SearchAddressActivity.getNearbyPois(activity).get(position);
        // selectPoi receives the same object reference the list holds, as returned by get.
        SearchAddressActivity.selectPoi(activity, poi);
    }
}
