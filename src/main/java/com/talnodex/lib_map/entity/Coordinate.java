/*
 * Immutable latitude and longitude pair with no coordinate type; MapPoint uses it to pass raw
 * values into and out of CoordinateConverter2.
 */
package com.talnodex.lib_map.entity;

/**
 * 经纬度坐标，不带坐标类型。
 */
public class Coordinate {
    private final double latitude;
    private final double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
