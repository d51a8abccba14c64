package com.beldavik.util;

import java.util.Locale;

/**
 * Distances between places.
 */
public class LocationUtils {

    private static final double EARTH_RADIUS_M = 6378137.0;

    private LocationUtils() {
    }

    /**
     * Great-circle distance in metres between two points.
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat1 - radLat2;
        double dLon = Math.toRadians(lon1) - Math.toRadians(lon2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLon / 2), 2)));
        return s * EARTH_RADIUS_M;
    }

    /**
     * A distance in metres as text: "850m" below one kilometre, else "1.2km".
     */
    public static String getDoubleDistance(double meters) {
        if (meters < 1000) {
            return String.format(Locale.US, "%dm", Math.round(meters));
        }
        return String.format(Locale.US, "%.1fkm", meters / 1000);
    }
}
