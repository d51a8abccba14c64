// Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by Maven Central: only the members the app calls.
package com.baidu.mapapi.map;

/** A base-map POI that was tapped. The stand-in draws no base map, so none is ever reported. */
public final class MapPoi {
    private MapPoi() {
    }
}
