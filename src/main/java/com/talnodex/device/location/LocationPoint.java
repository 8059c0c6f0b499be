/*
 * A mutable holder filled through its setters and handed to LocationCallback.onLocation; every
 * field stays 0 or null until it is set.
 */
package com.talnodex.device.location;

/**
 * A located point: coordinates, accuracy radius, location type (0 GPS, 1 network) and address.
 */
public class LocationPoint {

    private double latitude;
    private double longitude;
    /**
     * If never set, it stays 0, the GPS value.
     */
    private int locationType;
    /**
     * Stays 0 when no setter call has given a radius.
     */
    private float radius;
    private String address;
    private String province;
    private String city;
    private String district;
    private String street;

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

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
