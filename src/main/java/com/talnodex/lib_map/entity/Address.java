/*
 * Holds one address produced by positioning or reverse geocoding: a point, a name, formatted text,
 * and administrative names and codes. It travels between Android components as a Parcelable. Reads
 * are positional, so writeToParcel and the Parcel constructor must list the fields in the same
 * order. The point is nested as its own Parcelable, so its wire format is whatever MapPoint
 * writes.
 */
package com.talnodex.lib_map.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 定位或逆地理编码得到的地址。
 */
public class Address implements Parcelable {
    /**
     * May be null. writeParcelable and readParcelable carry a null point through as null.
     */
    private MapPoint mapPoint;
    private String name;
    private String formattedAddress;
    private String country;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String districtCode;

    public Address() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later string into the wrong field. The MapPoint class loader lets the nested
     * point's CREATOR be found.
     */
    protected Address(Parcel in) {
        mapPoint = in.readParcelable(MapPoint.class.getClassLoader());
        name = in.readString();
        formattedAddress = in.readString();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        cityCode = in.readString();
        district = in.readString();
        districtCode = in.readString();
    }

    public MapPoint getMapPoint() {
        return mapPoint;
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public void setCountry(String country) {
        this.country = country;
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

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special-content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on to the nested point, whose own writeToParcel does not use them.
        dest.writeParcelable(mapPoint, flags);
        dest.writeString(name);
        dest.writeString(formattedAddress);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(district);
        dest.writeString(districtCode);
    }

    /**
     * Android rebuilds instances from a Parcel through this field, so it must stay public, static,
     * final and named CREATOR.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
