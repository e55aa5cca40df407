// Stand-in for the Baidu place search SDK (not the real SDK): the places one search found (one page).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> allPoi;

    PoiResult(List<PoiInfo> allPoi) {
        // No match still gives NO_ERROR here, while the real search gives RESULT_NOT_FOUND.
        this.error = ERRORNO.NO_ERROR;
        this.allPoi = allPoi;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
