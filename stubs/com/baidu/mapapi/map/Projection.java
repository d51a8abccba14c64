// Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by Maven Central: only the members the app calls.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** Screen/coordinate conversion for the current camera, on a Web Mercator plane of 256-pixel tiles. */
public final class Projection {
    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        // Only the camera's target and zoom enter the conversion, so on a rotated or tilted map
        // the points here differ from the Baidu Map SDK's, whose projection follows the map's
        // rotation and overlook.
        double x = worldX(status.target.longitude, status.zoom) + point.x - width / 2.0;
        double y = worldY(status.target.latitude, status.zoom) + point.y - height / 2.0;
        return fromWorld(x, y, status.zoom);
    }

    public Point toScreenLocation(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        double x = worldX(latLng.longitude, status.zoom) - worldX(status.target.longitude, status.zoom) + width / 2.0;
        double y = worldY(latLng.latitude, status.zoom) - worldY(status.target.latitude, status.zoom) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double longitude, float zoom) {
        return (longitude + 180) / 360 * worldSize(zoom);
    }

    static double worldY(double latitude, float zoom) {
        double lat = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize(zoom);
    }

    static LatLng fromWorld(double x, double y, float zoom) {
        double size = worldSize(zoom);
        double lng = x / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, lng);
    }
}
