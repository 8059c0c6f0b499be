/*
 * Computes great-circle distances in meters on a sphere with the WGS84 equatorial radius, either
 * from raw degrees or from two MapPoints converted to WGS84 first.
 */
package com.talnodex.lib_map.io;

import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.entity.MapPoint;

/**
 * 地理距离计算。
 */
public class GeoUtils {
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 两点间的球面距离（米），参数为经度、纬度、经度、纬度。
     */
    public static double distance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine formula. Two points one degree of latitude apart give pi/180 radians, times
        // the radius, about 111319 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /**
     * 两个坐标点间的距离（米），两点先统一为WGS84坐标。
     */
    public static double distance(MapPoint from, MapPoint to) {
        MapPoint a = from.copy(CoordinateType.WGS84);
        MapPoint b = to.copy(CoordinateType.WGS84);
        return distance(a.getLongitude(), a.getLatitude(), b.getLongitude(), b.getLatitude());
    }
}
