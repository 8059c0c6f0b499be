/*
 * Carries one location result: coordinates, accuracy radius, address parts and details of how the
 * position was obtained. It can be passed between components as a Parcelable. The Parcel
 * constructor and writeToParcel must keep the same field order and types, and CREATOR builds
 * instances through that constructor. isEqualPointInfo compares a result with a PointInfo on name,
 * address and exact coordinates.
 */
package com.talnodex.location.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnodex.dao.PointInfo;

/**
 * 一次定位的结果：坐标、精度、地址和定位方式。pointX、pointY为经度、纬度乘以100000取整。
 */
public class Location implements Parcelable {
    private double latitude;
    private double longitude;
    /**
     * pointX and pointY are stored as set; nothing here derives them from latitude and longitude,
     * so callers must keep both pairs in step.
     */
    private int pointX;
    private int pointY;
    private float radius;
    private String locType;
    private int locationType;
    private int satelliteCount;
    private String address;
    private String poiName;
    private String province;
    private String city;
    private String district;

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

    public int getPointX() {
        return pointX;
    }

    public void setPointX(int pointX) {
        this.pointX = pointX;
    }

    public int getPointY() {
        return pointY;
    }

    public void setPointY(int pointY) {
        this.pointY = pointY;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getLocType() {
        return locType;
    }

    public void setLocType(String locType) {
        this.locType = locType;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public int getSatelliteCount() {
        return satelliteCount;
    }

    public void setSatelliteCount(int satelliteCount) {
        this.satelliteCount = satelliteCount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * @return 与该兴趣点的名称、地址和坐标都相同时为true
     */
    public boolean isEqualPointInfo(PointInfo pointInfo) {
        // TextUtils.equals treats two nulls as equal, and Double.compare needs identical values:
        // 39.9 and 39.90000001 differ, and so do 0.0 and -0.0.
        return pointInfo != null
                && TextUtils.equals(poiName, pointInfo.getPoiName())
                && TextUtils.equals(address, pointInfo.getAddress())
                && Double.compare(latitude, pointInfo.getLatitude()) == 0
                && Double.compare(longitude, pointInfo.getLongitude()) == 0;
    }

    /**
     * Leaves numbers at zero and strings null until setters run.
     */
    public Location() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: two doubles, two ints, a float,
     * a string, two ints, then five strings. Any mismatch shifts every later read.
     */
    protected Location(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        pointX = in.readInt();
        pointY = in.readInt();
        radius = in.readFloat();
        locType = in.readString();
        locationType = in.readInt();
        satelliteCount = in.readInt();
        address = in.readString();
        poiName = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel format read back by the Parcel constructor; flags are
        // ignored.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(pointX);
        dest.writeInt(pointY);
        dest.writeFloat(radius);
        dest.writeString(locType);
        dest.writeInt(locationType);
        dest.writeInt(satelliteCount);
        dest.writeString(address);
        dest.writeString(poiName);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
    }

    /**
     * Required by Parcelable; used to recreate Location objects and arrays from a Parcel.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
