/*
 * Converts latitude/longitude pairs between the WGS84, GCJ02 and BD09 systems. convert picks a
 * helper by the target type, and that helper picks the formula by the source type. GCJ02 sits in
 * the middle, so WGS84 and BD09 convert to each other through it. WGS84 to GCJ02 adds a
 * closed-form offset built from two polynomial-and-sine transforms, and GCJ02 to WGS84 subtracts
 * that same offset. BD09 differs from GCJ02 by small polar adjustments plus a fixed shift. The
 * public double[] variants wrap the Coordinate forms and return {latitude, longitude}.
 */
package com.talnodex.lib_map.coord;

import android.support.annotation.NonNull;

import com.talnodex.lib_map.entity.Coordinate;

/**
 * 地图坐标转换类。
 */
public class CoordinateConverter2 {
    /**
     * 坐标转换。
     *
     * @param coordinate 源坐标
     * @param from       源坐标类型
     * @param to         目标坐标类型
     * @return 转换后的坐标
     */
    @NonNull
    public static Coordinate convert(@NonNull Coordinate coordinate, @NonNull CoordinateType from, @NonNull CoordinateType to) {
        // Equal types return the same Coordinate object unchanged, not a copy. This also means the
        // helpers never see a source equal to the target.
        if (from != to) {
            // For example, convert(c, BD09, WGS84) goes to fromWgs84(c, BD09), then bd09ToWgs84,
            // which runs bd09ToGcj02 and then gcj02ToWgs84.
            switch (to) {
                case WGS84:
                    coordinate = fromWgs84(coordinate, from);
                    break;
                case GCJ02:
                    coordinate = fromGcj02(coordinate, from);
                    break;
                case BD09:
                    coordinate = fromBd09(coordinate, from);
                    break;
                default:
                    throw new IllegalStateException("unknown coordinate type");
            }
        }
        return coordinate;
    }

    /**
     * GCJ02坐标转换为WGS84坐标。
     *
     * @return {纬度, 经度}
     */
    public static double[] convert(double latitude, double longitude) {
        // This overload only handles GCJ02 to WGS84; it takes no type parameters.
        return gcj02ToWgs84(latitude, longitude);
    }

    public static double[] gcj02ToWgs84(double latitude, double longitude) {
        return toArray(gcj02ToWgs84(new Coordinate(latitude, longitude)));
    }

    public static double[] wgs84ToGcj02(double latitude, double longitude) {
        return toArray(wgs84ToGcj02(new Coordinate(latitude, longitude)));
    }

    public static double[] bd09ToGcj02(double latitude, double longitude) {
        return toArray(bd09ToGcj02(new Coordinate(latitude, longitude)));
    }

    public static double[] gcj02ToBd09(double latitude, double longitude) {
        return toArray(gcj02ToBd09(new Coordinate(latitude, longitude)));
    }

    /**
     * Latitude comes first, then longitude, matching the Coordinate constructor's argument order.
     */
    private static double[] toArray(Coordinate coordinate) {
        return new double[]{coordinate.getLatitude(), coordinate.getLongitude()};
    }

    /**
     * 将其它坐标类型转换为wgs84。
     *
     * @param coordinate 源坐标
     * @param from       源坐标类型
     * @return 转换的wgs84坐标
     */
    @NonNull
    private static Coordinate fromWgs84(@NonNull Coordinate coordinate, @NonNull CoordinateType from) {
        Coordinate converted;
        switch (from) {
            case GCJ02:
                converted = gcj02ToWgs84(coordinate);
                break;
            case BD09:
                converted = bd09ToWgs84(coordinate);
                break;
            // The default throws for a WGS84 source. convert never gets here with one, because it
            // returns early when from equals to.
            default:
                throw new IllegalStateException("unknown coordinate type");
        }
        return converted;
    }

    /**
     * 将其它坐标类型转换为gcj02。
     *
     * @param coordinate 源坐标
     * @param from       源坐标类型
     * @return 转换的gcj02坐标
     */
    @NonNull
    private static Coordinate fromGcj02(@NonNull Coordinate coordinate, @NonNull CoordinateType from) {
        Coordinate converted;
        switch (from) {
            case WGS84:
                converted = wgs84ToGcj02(coordinate);
                break;
            case BD09:
                converted = bd09ToGcj02(coordinate);
                break;
            default:
                throw new IllegalStateException("unknown coordinate type");
        }
        return converted;
    }

    /**
     * 将其它坐标类型转换为bd09。
     *
     * @param coordinate 源坐标
     * @param from       源坐标类型
     * @return 转换的bd09坐标
     */
    @NonNull
    private static Coordinate fromBd09(@NonNull Coordinate coordinate, @NonNull CoordinateType from) {
        Coordinate converted;
        switch (from) {
            case WGS84:
                converted = wgs84ToBd09(coordinate);
                break;
            case GCJ02:
                converted = gcj02ToBd09(coordinate);
                break;
            default:
                throw new IllegalStateException("unknown coordinate type");
        }
        return converted;
    }

    /**
     * gcj02转wgs84
     *
     * @param coordinate gcj02坐标
     * @return wgs84坐标
     */
    private static Coordinate gcj02ToWgs84(Coordinate coordinate) {
        // Inverts the forward offset without iteration. It computes the WGS84-to-GCJ02 shift at
        // the given GCJ02 point and subtracts it, so if that shift is +0.002 in latitude, 0.002 is
        // taken off. Because the shift is evaluated at the shifted point, the result is close to,
        // but not exactly, the point whose forward conversion gives the input.
        Coordinate gcj02Coord = wgs84ToGcj02(coordinate);
        double diffLat = gcj02Coord.getLatitude() - coordinate.getLatitude();
        double diffLng = gcj02Coord.getLongitude() - coordinate.getLongitude();
        return new Coordinate(coordinate.getLatitude() - diffLat, coordinate.getLongitude() - diffLng);
    }

    /**
     * bd09转wgs84
     *
     * @param coordinate bd09坐标
     * @return wgs84坐标
     */
    private static Coordinate bd09ToWgs84(Coordinate coordinate) {
        // Runs two steps through GCJ02, so the approximation in gcj02ToWgs84 carries into this
        // result.
        return gcj02ToWgs84(bd09ToGcj02(coordinate));
    }

    /**
     * wgs84转gcj02
     *
     * @param coordinate wgs84坐标
     * @return gcj02坐标
     */
    private static Coordinate wgs84ToGcj02(Coordinate coordinate) {
        final double a = 6378245.0;
        final double ee = 0.00669342162296594323;

        double lng = coordinate.getLongitude();
        double lat = coordinate.getLatitude();
        // Both transforms take offsets from a reference point at longitude 105 and latitude 35
        // degrees, passed in (lng, lat) order.
        double dlat = transformLatitude(lng - 105.0, lat - 35.0);
        double dlng = transformLongitude(lng - 105.0, lat - 35.0);
        double radlat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radlat);
        magic = 1 - ee * magic * magic;
        double sqrtmagic = Math.sqrt(magic);
        // The raw offsets are turned into degrees by dividing by local radii of curvature: the
        // meridian radius for latitude, and the prime-vertical radius times cos(latitude) for
        // longitude. magic holds 1 - ee*sin²(lat).
        dlat = (dlat * 180.0) / ((a * (1 - ee)) / (magic * sqrtmagic) * Math.PI);
        dlng = (dlng * 180.0) / (a / sqrtmagic * Math.cos(radlat) * Math.PI);
        double mglat = lat + dlat;
        double mglng = lng + dlng;
        return new Coordinate(mglat, mglng);
    }

    /**
     * bd09转gcj02
     *
     * @param coordinate bd09坐标
     * @return gcj02坐标
     */
    private static Coordinate bd09ToGcj02(Coordinate coordinate) {
        double bd_lon = coordinate.getLongitude();
        double bd_lat = coordinate.getLatitude();
        // Undoes gcj02ToBd09 in mirror order. It first removes the fixed 0.0065/0.006 shift, then
        // reverses the radius and angle adjustments computed from the de-shifted x and y.
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new Coordinate(gg_lat, gg_lng);
    }

    /**
     * wgs84转bd09
     *
     * @param coordinate wgs84坐标
     * @return bd09坐标
     */
    private static Coordinate wgs84ToBd09(Coordinate coordinate) {
        // Goes through GCJ02 first, the reverse path of bd09ToWgs84.
        return gcj02ToBd09(wgs84ToGcj02(coordinate));
    }

    /**
     * gcj02转bd09
     *
     * @param coordinate gcj02坐标
     * @return bd09坐标
     */
    private static Coordinate gcj02ToBd09(Coordinate coordinate) {
        double gg_lat = coordinate.getLatitude();
        double gg_lng = coordinate.getLongitude();
        // Works in polar form on (lng, lat): the radius gets a sine-based adjustment and the angle
        // a cosine-based one. The fixed shift is added last.
        double x = gg_lng, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new Coordinate(bd_lat, bd_lng);
    }

    /**
     * The inputs are offsets from the reference point, not raw coordinates. Math.abs inside the
     * square root keeps negative offsets, west or south of the reference, valid. The returned
     * value is scaled to degrees in wgs84ToGcj02.
     */
    private static double transformLatitude(double lng, double lat) {
        double ret = -100.0 + 2.0 * lng + 3.0 * lat + 0.2 * lat * lat + 0.1 * lng * lat + 0.2 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * Math.PI) + 20.0 * Math.sin(2.0 * lng * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lat * Math.PI) + 40.0 * Math.sin(lat / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(lat / 12.0 * Math.PI) + 320 * Math.sin(lat * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Longitude counterpart, taking the same (lng, lat) offsets. Unlike the latitude version, its
     * last two sine groups depend on lng only.
     */
    private static double transformLongitude(double lng, double lat) {
        double ret = 300.0 + lng + 2.0 * lat + 0.1 * lng * lng + 0.1 * lng * lat + 0.1 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * Math.PI) + 20.0 * Math.sin(2.0 * lng * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lng * Math.PI) + 40.0 * Math.sin(lng / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(lng / 12.0 * Math.PI) + 300.0 * Math.sin(lng / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
