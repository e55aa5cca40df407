// Stand-in for the Baidu place search SDK (not the real SDK): one entry of places.json, the data
// file PoiSearch searches instead of the place search service.
package com.baidu.mapapi.search.poi;

class Place {

    String name;
    String address;
    /** City name without the trailing "市", e.g. "上海". */
    String city;
    /** Kind of place, e.g. "小区" or "写字楼"; a keyword matches it as it matches name and address. */
    String tag;
    double latitude;
    double longitude;
}
