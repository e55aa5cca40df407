/*
 * Receives POI search results and routes them into the activity's lists. Timeout and network
 * errors show a toast, and other errors are dropped without feedback. On success, the visibility
 * of the search result layout decides the target: visible means results page into the search list,
 * hidden means the nearby list is replaced and refreshed.
 */
package unnamed;

import android.view.View;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.quatedor.customer.ui.activity.SearchAddressActivity;

public class SearchAddressPoiResultListener implements OnGetPoiSearchResultListener {

    final SearchAddressActivity activity;

    public SearchAddressPoiResultListener(SearchAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            if(poiResult.error == SearchResult.ERRORNO.NETWORK_TIME_OUT) {
                ToastUtils.showToast(activity, "连接超时");
            }else if(poiResult.error == SearchResult.ERRORNO.NETWORK_ERROR){
                ToastUtils.showToast(activity, "网络异常,请检查网络重试");
            }
        } else {
            if (SearchAddressActivity.getSearchResultLayout(activity).getVisibility() == View.VISIBLE) {
                // A page of 20 or more POIs means another page may exist; fewer, for example 7,
                // sets hasMore false and stops the scroll listener from requesting more.
                SearchAddressActivity.setHasMore(activity, poiResult.getAllPoi().size() >= 20);
                // A page index above 0 appends to the current list; page 0, set on each text
                // change, replaces it.
                if (SearchAddressActivity.getPageIndex(activity) > 0)
                    SearchAddressActivity.getPoiList(activity).addAll(poiResult.getAllPoi());
                else
                    SearchAddressActivity.setPoiList(activity, poiResult.getAllPoi());
                SearchAddressActivity.refreshSearchResults(activity);
            } else {
                SearchAddressActivity.setNearbyList(activity, poiResult.getAllPoi());
                SearchAddressActivity.refreshNearbyResults(activity);
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }
}
