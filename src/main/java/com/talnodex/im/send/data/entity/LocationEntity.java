/*
 * Holds the coordinates and address text of a location message as plain mutable fields; no setter
 * checks ranges, and the address may be left null.
 */
package com.talnodex.im.send.data.entity;

/**
 * The place a location message points at.
 */
public class LocationEntity {

    private double latitude;
    private double longitude;
    private String address;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
