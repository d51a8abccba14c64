// Stand-in for the Baidu Map SDK search (com.baidu.mapapi.search), not served by Maven Central: only the members the app calls.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, KEY_ERROR, PERMISSION_UNFINISHED,
        NETWORK_TIME_OUT, NETWORK_ERROR
    }

    public ERRORNO error;

    public SearchResult() {
    }

    public SearchResult(ERRORNO error) {
        this.error = error;
    }
}
