// Stand-in for the Baidu Location SDK (com.baidu.location.BDLocation), written from its callers.
package com.baidu.location;

public class BDLocation {
    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType = TypeNone;
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    double altitude = Double.MIN_VALUE;
    float radius;
    boolean hasRadius;
    float speed;
    float direction = -1;
    int satelliteNumber = -1;
    String time;
    String networkLocationType;
    String coorType;
    String addrStr;
    String country;
    String province;
    String city;
    String cityCode;
    String district;
    String street;
    String buildingName;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public boolean hasRadius() {
        return hasRadius;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public String getTime() {
        return time;
    }

    /** "wf" (wifi), "cl" (cell) or "ll" (GPS); null when no network position was made. */
    public String getNetworkLocationType() {
        return networkLocationType;
    }

    /** 0: unknown operator. */
    public int getOperators() {
        // Fixed at 0 (unknown) for every location in this stub, while the SDK reports the mobile
        // operator it detects.
        return 0;
    }

    public String getCoorType() {
        return coorType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getBuildingName() {
        return buildingName;
    }
}
