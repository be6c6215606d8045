package com.example.module_signup;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * Distances between map points.
 */
public class AMapUtils {

    /** Mean radius of the earth, in metres. */
    private static final double EARTH_RADIUS = 6371000;

    /**
     * The great-circle distance between two points, in metres (haversine formula).
     */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.longitude - start.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
    }
}
