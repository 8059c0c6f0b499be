/*
 * An attendance group record: audit fields, an effect/expire period, status and type codes, its
 * list of clock-in locations and its clock-in config. Getters and setters store and return values
 * exactly as given; isShow stays a raw string here, unlike the y/n parsing in
 * AttendanceGroupConfig. When parceled, writeToParcel writes the scalars in a fixed order, then
 * the locations as a typed list, then the config, and the Parcel constructor reads them back in
 * that same order.
 */
package com.talnodex.attendance.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

// 考勤组信息
public class AttendanceGroupInfo implements Parcelable{
    private String createdBy;
    /**
     * These long fields, like lastUpdatedOn, are stored and parceled as raw longs with no
     * conversion in this class.
     */
    private long createdOn;
    private long effectOn;
    private String entCode;
    private long expireOn;
    private long id;
    private String isShow;
    private String lastUpdatedBy;
    private long lastUpdatedOn;
    private String name;
    private int status;
    private int type;
    /**
     * Stays null unless set or read from a parcel; parceling keeps null as null.
     */
    private List<AttendanceLocationInfo> locationList;
    // 打卡配置信息
    private AttendanceGroupConfig config;

    /**
     * Returns null when no config was set, so callers must check before calling its flag methods.
     */
    public AttendanceGroupConfig getConfig() {
        return config;
    }

    public void setConfig(AttendanceGroupConfig config) {
        this.config = config;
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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object.
     */
    public List<AttendanceLocationInfo> getLocationList() {
        return locationList;
    }

    /**
     * Keeps the reference that is passed in.
     */
    public void setLocationList(List<AttendanceLocationInfo> locationList) {
        this.locationList = locationList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createdBy);
        dest.writeLong(this.createdOn);
        dest.writeLong(this.effectOn);
        dest.writeString(this.entCode);
        dest.writeLong(this.expireOn);
        dest.writeLong(this.id);
        dest.writeString(this.isShow);
        dest.writeString(this.lastUpdatedBy);
        dest.writeLong(this.lastUpdatedOn);
        dest.writeString(this.name);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        // writeTypedList writes each element without its class name, which is why reading needs
        // AttendanceLocationInfo.CREATOR; a null list is written as a marker and read back as
        // null.
        dest.writeTypedList(this.locationList);
        // Written last here and read last in the constructor; the two orders must stay the same.
        dest.writeParcelable(this.config, flags);
    }

    public AttendanceGroupInfo() {
    }

    /**
     * Mirrors writeToParcel field for field; any mismatch in order or type corrupts every value
     * after it.
     */
    protected AttendanceGroupInfo(Parcel in) {
        this.createdBy = in.readString();
        this.createdOn = in.readLong();
        this.effectOn = in.readLong();
        this.entCode = in.readString();
        this.expireOn = in.readLong();
        this.id = in.readLong();
        this.isShow = in.readString();
        this.lastUpdatedBy = in.readString();
        this.lastUpdatedOn = in.readLong();
        this.name = in.readString();
        this.status = in.readInt();
        this.type = in.readInt();
        // Builds a new ArrayList from the parcel, so the result is never the sender's list
        // instance.
        this.locationList = in.createTypedArrayList(AttendanceLocationInfo.CREATOR);
        this.config = in.readParcelable(AttendanceGroupConfig.class.getClassLoader());
    }

    public static final Creator<AttendanceGroupInfo> CREATOR = new Creator<AttendanceGroupInfo>() {
        @Override
        public AttendanceGroupInfo createFromParcel(Parcel source) {
            return new AttendanceGroupInfo(source);
        }

        @Override
        public AttendanceGroupInfo[] newArray(int size) {
            return new AttendanceGroupInfo[size];
        }
    };

    @Override
    public String toString() {
        // The output includes every location through AttendanceLocationInfo.toString, which shows
        // only some of that class's fields.
        return "AttendanceGroupInfo{" +
                "createdBy='" + createdBy + '\'' +
                ", createdOn=" + createdOn +
                ", effectOn=" + effectOn +
                ", entCode='" + entCode + '\'' +
                ", expireOn=" + expireOn +
                ", id=" + id +
                ", isShow='" + isShow + '\'' +
                ", lastUpdatedBy='" + lastUpdatedBy + '\'' +
                ", lastUpdatedOn=" + lastUpdatedOn +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", type=" + type +
                ", locationList=" + locationList +
                ", config=" + config +
                '}';
    }
}
