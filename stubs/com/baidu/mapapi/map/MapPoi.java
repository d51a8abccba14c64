// Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by Maven Central: only the members the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A base-map POI that was tapped. The stand-in draws no base map, so none is ever reported. */
public final class MapPoi {
    private final String name;
    private final LatLng position;

    MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
