/*
 * One clock-in location of an attendance group: audit and validity fields, an address, exact
 * decimal coordinates with a radius in scopeMeter, a wifi MAC address and a y/n isWifi flag.
 * isWifi() turns the flag into a boolean, and getIsWifi returns the raw string. It is Parcelable:
 * the coordinates go through Java serialization because BigDecimal is not Parcelable, and every
 * other field is written directly. AttendanceGroupInfo reads lists of these through CREATOR.
 */
package com.talnodex.attendance.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;

public class AttendanceLocationInfo implements Parcelable {
    // 地址详情
    private String areaAddress;
    private String createdBy;
    private long createdOn;
    private long effectOn;
    private String entCode;
    private long expireOn;
    private long groupId;   // 考勤组id
    private long id;
    private String isWifi; // y/n
    private String lastUpdatedBy;
    private long lastUpdatedOn;
    // 纬度
    private BigDecimal latitude;
    // 经度
    private BigDecimal longitude;
    // 地址名称
    private String name;
    // 半径范围
    private int scopeMeter;
    private int status;
    // wifi 的 mac地址
    private String macAddress;

    public String getAreaAddress() {
        return areaAddress;
    }

    public void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public long getEffectOn() {
        return effectOn;
    }

    public void setEffectOn(long effectOn) {
        this.effectOn = effectOn;
    }

    public String getEntCode() {
        return entCode;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public long getExpireOn() {
        return expireOn;
    }

    public void setExpireOn(long expireOn) {
        this.expireOn = expireOn;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Null-safe: an unset flag, "n" or an uppercase "Y" all return false.
     */
    public boolean isWifi() {
        return TextUtils.equals("y", isWifi);
    }

    /**
     * The raw value, for callers that need to tell unset (null) apart from an explicit "n".
     */
    public String getIsWifi() {
        return isWifi;
    }

    public void setIsWifi(String isWifi) {
        this.isWifi = isWifi;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public long getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(long lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public BigDecimal getLatitude() {
        return latitude;
    }

    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }

    public BigDecimal getLongitude() {
        return longitude;
    }

    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScopeMeter() {
        return scopeMeter;
    }

    public void setScopeMeter(int scopeMeter) {
        this.scopeMeter = scopeMeter;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.areaAddress);
        dest.writeString(this.createdBy);
        dest.writeLong(this.createdOn);
        dest.writeLong(this.effectOn);
        dest.writeString(this.entCode);
        dest.writeLong(this.expireOn);
        dest.writeLong(this.groupId);
        dest.writeLong(this.id);
        dest.writeString(this.isWifi);
        dest.writeString(this.lastUpdatedBy);
        dest.writeLong(this.lastUpdatedOn);
        // writeSerializable copies the BigDecimal through Java serialization, and null is written
        // and read back as null.
        dest.writeSerializable(this.latitude);
        dest.writeSerializable(this.longitude);
        dest.writeString(this.name);
        dest.writeInt(this.scopeMeter);
        dest.writeInt(this.status);
        dest.writeString(this.macAddress);
    }

    public AttendanceLocationInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; AttendanceGroupInfo depends on this through
     * createTypedArrayList.
     */
    protected AttendanceLocationInfo(Parcel in) {
        this.areaAddress = in.readString();
        this.createdBy = in.readString();
        this.createdOn = in.readLong();
        this.effectOn = in.readLong();
        this.entCode = in.readString();
        this.expireOn = in.readLong();
        this.groupId = in.readLong();
        this.id = in.readLong();
        this.isWifi = in.readString();
        this.lastUpdatedBy = in.readString();
        this.lastUpdatedOn = in.readLong();
        // The cast works only because a BigDecimal or null sits at this position; reordering the
        // writes would cause a ClassCastException here.
        this.latitude = (BigDecimal) in.readSerializable();
        this.longitude = (BigDecimal) in.readSerializable();
        this.name = in.readString();
        this.scopeMeter = in.readInt();
        this.status = in.readInt();
        this.macAddress = in.readString();
    }

    /**
     * AttendanceGroupInfo passes this creator to createTypedArrayList to rebuild its location
     * list.
     */
    public static final Creator<AttendanceLocationInfo> CREATOR = new Creator<AttendanceLocationInfo>() {
        @Override
        public AttendanceLocationInfo createFromParcel(Parcel source) {
            return new AttendanceLocationInfo(source);
        }

        @Override
        public AttendanceLocationInfo[] newArray(int size) {
            return new AttendanceLocationInfo[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out createdBy, createdOn, effectOn, entCode, expireOn, lastUpdatedBy and
        // lastUpdatedOn, so logs do not show those values.
        return "AttendanceLocationInfo{" +
                "areaAddress='" + areaAddress + '\'' +
                ", groupId=" + groupId +
                ", id=" + id +
                ", isWifi='" + isWifi + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", name='" + name + '\'' +
                ", scopeMeter=" + scopeMeter +
                ", status=" + status +
                ", macAddress='" + macAddress + '\'' +
                '}';
    }
}
