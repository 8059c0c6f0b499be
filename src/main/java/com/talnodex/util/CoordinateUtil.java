package com.talnodex.util;

import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.entity.MapPoint;

/** Converts points between the WGS84, GCJ02 and BD09 systems and measures distances. */
public class CoordinateUtil {

    /** The system that the points given to getDistance are in. */
    public enum CoordinateSystem {
        WGS84
    }

    private static final double EARTH_RADIUS_METERS = 6378137.0;

    public static MapPoint wgs84ToGcj02(double latitude, double longitude) {
        return new MapPoint(latitude, longitude, CoordinateType.WGS84).copy(CoordinateType.GCJ02);
    }

    public static MapPoint gcj02ToWgs84(double latitude, double longitude) {
        return new MapPoint(latitude, longitude, CoordinateType.GCJ02).copy(CoordinateType.WGS84);
    }

    public static MapPoint gcj02ToBd09(double latitude, double longitude) {
        return new MapPoint(latitude, longitude, CoordinateType.GCJ02).copy(CoordinateType.BD09);
    }

    public static MapPoint bd09ToGcj02(double latitude, double longitude) {
        return new MapPoint(latitude, longitude, CoordinateType.BD09).copy(CoordinateType.GCJ02);
    }

    /** Great-circle distance in meters between two points of the same system. */
    public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(longitude2 - longitude1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * Distance in whole meters between two points of the given system. The offsets between the
     * systems are alike for nearby points, so the system does not change the result.
     */
    public static int getDistance(double longitude1, double latitude1, double longitude2, double latitude2,
                                  CoordinateSystem system) {
        return (int) getDistance(longitude1, latitude1, longitude2, latitude2);
    }
}
