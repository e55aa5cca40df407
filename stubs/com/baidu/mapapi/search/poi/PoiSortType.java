// Stand-in for the Baidu place search SDK (not the real SDK): the order of nearby results.
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    /**
     * The real enum also holds comprehensive.
     */
    distance_from_near_to_far
}
