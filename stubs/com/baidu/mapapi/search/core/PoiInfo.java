// Stand-in for the Baidu Map SDK search (com.baidu.mapapi.search), not served by Maven Central: only the members the app calls.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String province;
    public String city;
    public LatLng location;
}
