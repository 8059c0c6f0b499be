package com.talnodex.customer.data.entity;

/**
 * Customer count of one area (province, city or district) with the area's centre, as the
 * distribution queries return it.
 */
public class CustomerFilterOption {
    private String areaCode;
    private String areaName;
    private int count;
    private String latitude;
    private String longitude;
    private String totalNoPositionNum;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getCount() {
        return count;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTotalNoPositionNum() {
        return totalNoPositionNum;
    }
}
