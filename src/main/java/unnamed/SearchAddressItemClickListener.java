/*
 * Item click handler for the POI search list: takes the POI at the clicked position from the
 * activity's current POI list and passes it to selectPoi.
 */
package unnamed;

import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.quatedor.customer.ui.activity.SearchAddressActivity;

public class SearchAddressItemClickListener implements PoiSearchAdapter.PoiItemClickListener {

    final SearchAddressActivity activity;

    public SearchAddressItemClickListener(SearchAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position must be a valid index into the activity's POI list.
        PoiInfo poi = SearchAddressActivity.getPoiList(activity).get(position);
        SearchAddressActivity.selectPoi(activity, poi);
    }
}
