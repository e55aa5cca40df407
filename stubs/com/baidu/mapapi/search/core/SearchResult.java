// Stand-in for the Baidu place search SDK (not the real SDK): the outcome of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        /**
         * The real enum holds more codes, such as RESULT_NOT_FOUND.
         */
        NO_ERROR,
        NETWORK_TIME_OUT,
        NETWORK_ERROR
    }

    public ERRORNO error;
}
