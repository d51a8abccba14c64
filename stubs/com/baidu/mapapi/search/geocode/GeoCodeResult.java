// Stand-in for the Baidu Map SDK search (com.baidu.mapapi.search), not served by Maven Central: only the members the app calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    GeoCodeResult(ERRORNO error) {
        super(error);
    }
}
