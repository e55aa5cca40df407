/*
 * Re-runs a nearby POI search each time the map finishes moving. The new map centre is copied into
 * the activity's centre location and into the shared nearby search option; the results reach
 * SearchAddressPoiResultListener and land in the nearby list while the search panel is hidden.
 */
package unnamed;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.quatedor.customer.ui.activity.SearchAddressActivity;

public class SearchAddressMapStatusListener implements BaiduMap.OnMapStatusChangeListener {

    final SearchAddressActivity activity;

    public SearchAddressMapStatusListener(SearchAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        LatLng pos = mapStatus.target;
        SearchAddressActivity.getCenterLocation(activity).setLatitude(pos.latitude);
        SearchAddressActivity.getCenterLocation(activity).setLongitude(pos.longitude);
        // The option object is mutated in place and reused, so the fixed keyword, the 1000-metre
        // radius and nearest-first sorting are reapplied on every move along with the new centre.
        SearchAddressActivity.getNearbySearchOption(activity).keyword("写字楼").radius(1000)
                .location(pos).sortType(PoiSortType.distance_from_near_to_far);
        SearchAddressActivity.getPoiSearch(activity).searchNearby(SearchAddressActivity.getNearbySearchOption(activity));
    }
}
