// Stand-in for the Baidu Map SDK search (com.baidu.mapapi.search), not served by Maven Central: only the members the app calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String city;
    }

    private AddressComponent addressDetail;
    List<PoiInfo> poiList;

    ReverseGeoCodeResult(ERRORNO error) {
        super(error);
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
