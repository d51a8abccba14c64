// Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by Maven Central: only the members the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** A change of camera: a new centre and/or zoom, or an area to fit. Unset parts keep their value. */
public final class MapStatusUpdate {
    LatLng target;
    float zoom = Float.NaN;
    LatLngBounds bounds;
    int width;
    int height;

    MapStatusUpdate() {
    }

    /** Returns the centre and zoom after this update on a map of the given size in pixels. */
    MapStatus applyTo(MapStatus current, int viewWidth, int viewHeight) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        if (bounds != null) {
            newTarget = bounds.getCenter();
            int w = width > 0 ? width : viewWidth;
            int h = height > 0 ? height : viewHeight;
            if (w > 0 && h > 0) {
                double dx = Projection.worldX(bounds.northeast.longitude, 0) - Projection.worldX(bounds.southwest.longitude, 0);
                double dy = Projection.worldY(bounds.southwest.latitude, 0) - Projection.worldY(bounds.northeast.latitude, 0);
                double scale = Math.min(dx > 0 ? w / dx : Double.MAX_VALUE, dy > 0 ? h / dy : Double.MAX_VALUE);
                newZoom = (float) (Math.log(scale) / Math.log(2));
            }
        }
        return new MapStatus(newTarget, newZoom, null);
    }
}
