/*
 * Holds a point of interest from a search: name, address, point, a distance, and province, city
 * and district names and codes. It can be parcelled. The latitude, longitude and location-type
 * getters read through the nested MapPoint and fall back to 0 or null when it is absent. Identity
 * is name, address and point only, so two results that match on those three but differ in distance
 * or region are equal and hash alike. The Parcel constructor must read the fields in the order
 * writeToParcel writes them.
 */
package com.talnodex.lib_map.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 兴趣点。
 */
public class Poi implements Parcelable {
    private String name;
    private String address;
    private MapPoint mapPoint;
    private int distance;
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    private String districtName;
    private String districtCode;

    public Poi() {
    }

    /**
     * Reads in writeToParcel's order: name, address, point, distance, then region names and codes,
     * each name followed by its code.
     */
    protected Poi(Parcel in) {
        name = in.readString();
        address = in.readString();
        mapPoint = in.readParcelable(MapPoint.class.getClassLoader());
        distance = in.readInt();
        provinceName = in.readString();
        provinceCode = in.readString();
        cityName = in.readString();
        cityCode = in.readString();
        districtName = in.readString();
        districtCode = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public MapPoint getMapPoint() {
        return mapPoint;
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    /**
     * A missing point gives 0, which cannot be told apart from a real point on the equator or the
     * prime meridian.
     */
    public double getLatitude() {
        return mapPoint == null ? 0 : mapPoint.getLatitude();
    }

    public double getLongitude() {
        return mapPoint == null ? 0 : mapPoint.getLongitude();
    }

    /**
     * @return 坐标点的定位方式名称，未知时为null
     */
    public String getLocationType() {
        // The text is the enum constant's name, such as GPS or WIFI; a missing point and a point
        // with no type both give null.
        return mapPoint == null || mapPoint.getLocaleType() == null ? null : mapPoint.getLocaleType().name();
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Poi)) return false;
        Poi poi = (Poi) o;
        // distance and the region fields are left out, so hashCode below must use exactly these
        // three fields to stay consistent.
        return equal(name, poi.name) && equal(address, poi.address) && equal(mapPoint, poi.mapPoint);
    }

    /**
     * Null-tolerant equality: two nulls match, while one null against a value does not.
     */
    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, with null counted as 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (address != null ? address.hashCode() : 0);
        return 31 * result + (mapPoint != null ? mapPoint.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        // The nested point goes through MapPoint's own parcel format, including a null point.
        dest.writeParcelable(mapPoint, flags);
        dest.writeInt(distance);
        dest.writeString(provinceName);
        dest.writeString(provinceCode);
        dest.writeString(cityName);
        dest.writeString(cityCode);
        dest.writeString(districtName);
        dest.writeString(districtCode);
    }

    /**
     * Android rebuilds Poi objects from a Parcel through this field, which delegates to the
     * protected constructor.
     */
    public static final Creator<Poi> CREATOR = new Creator<Poi>() {
        @Override
        public Poi createFromParcel(Parcel in) {
            return new Poi(in);
        }

        @Override
        public Poi[] newArray(int size) {
            return new Poi[size];
        }
    };
}
