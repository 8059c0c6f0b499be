package com.talnodex.plugin.jsbridge.entity;

/**
 * A place on the map as the page sends it; coordinates come as text.
 */
public class MapPointParams {

    private String name;
    private String address;
    private String latitude;
    private String longitude;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
