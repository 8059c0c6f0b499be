/*
 * Carries one attendance period's sign-in and sign-out data (statuses, times, photo URLs and
 * locations) between Android components as a Parcelable, and can also go through Java
 * serialization. An instance is filled through setters after the no-argument constructor, or
 * rebuilt from a Parcel through CREATOR, which calls the protected Parcel constructor.
 * writeToParcel and that constructor must handle the twelve fields in the same order and with the
 * same types, because a Parcel carries no field names.
 */
package com.talnodex.report.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 上下班时间
 */
public class AttendTime implements Parcelable,Serializable{

    private String signInStatus;
    /**
     * Like the other long times, this stays 0 when never set, and a parcel round trip keeps that
     * 0.
     */
    private long startWorkTime;
    private String signOutStatus;
    private long endWorkTime;
    /**
     * A status separate from the sign-in and sign-out statuses; no string status here is checked
     * against any fixed set of values.
     */
    private String signStatus;
    private long signInTime;
    private long signOutTime;
    private String timeName;
    private String signInPicUrl;
    private String signOutPicUrl;
    private String signInLoc;
    private String signOutLoc;

    /**
     * Leaves every string null and every time 0 until the setters run.
     */
    public AttendTime() {
    }

    public String getSignInLoc() {
        return signInLoc;
    }

    public void setSignInLoc(String signInLoc) {
        this.signInLoc = signInLoc;
    }

    public String getSignInPicUrl() {
        return signInPicUrl;
    }

    public void setSignInPicUrl(String signInPicUrl) {
        this.signInPicUrl = signInPicUrl;
    }

    public long getSignInTime() {
        return signInTime;
    }

    public void setSignInTime(long signInTime) {
        this.signInTime = signInTime;
    }

    public String getSignOutLoc() {
        return signOutLoc;
    }

    public void setSignOutLoc(String signOutLoc) {
        this.signOutLoc = signOutLoc;
    }

    public String getSignOutPicUrl() {
        return signOutPicUrl;
    }

    public void setSignOutPicUrl(String signOutPicUrl) {
        this.signOutPicUrl = signOutPicUrl;
    }

    public long getSignOutTime() {
        return signOutTime;
    }

    public void setSignOutTime(long signOutTime) {
        this.signOutTime = signOutTime;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public long getEndWorkTime() {
        return endWorkTime;
    }

    public void setEndWorkTime(long endWorkTime) {
        this.endWorkTime = endWorkTime;
    }

    public String getSignInStatus() {
        return signInStatus;
    }

    public void setSignInStatus(String signInStatus) {
        this.signInStatus = signInStatus;
    }

    public String getSignOutStatus() {
        return signOutStatus;
    }

    public void setSignOutStatus(String signOutStatus) {
        this.signOutStatus = signOutStatus;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public long getStartWorkTime() {
        return startWorkTime;
    }

    public void setStartWorkTime(long startWorkTime) {
        this.startWorkTime = startWorkTime;
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.signInStatus);
        dest.writeLong(this.startWorkTime);
        dest.writeString(this.signOutStatus);
        dest.writeLong(this.endWorkTime);
        dest.writeString(this.signStatus);
        dest.writeLong(this.signInTime);
        dest.writeLong(this.signOutTime);
        dest.writeString(this.timeName);
        dest.writeString(this.signInPicUrl);
        dest.writeString(this.signOutPicUrl);
        dest.writeString(this.signInLoc);
        dest.writeString(this.signOutLoc);
    }

    /**
     * Reads back in exactly writeToParcel's order, and a null string written there comes back as
     * null. A new field must go at the same position in both methods, or every later value shifts
     * into the wrong field.
     */
    protected AttendTime(Parcel in) {
        this.signInStatus = in.readString();
        this.startWorkTime = in.readLong();
        this.signOutStatus = in.readString();
        this.endWorkTime = in.readLong();
        this.signStatus = in.readString();
        this.signInTime = in.readLong();
        this.signOutTime = in.readLong();
        this.timeName = in.readString();
        this.signInPicUrl = in.readString();
        this.signOutPicUrl = in.readString();
        this.signInLoc = in.readString();
        this.signOutLoc = in.readString();
    }

    /**
     * Lets Android rebuild instances and typed arrays from a Parcel; newArray returns an array
     * whose slots are all null.
     */
    public static final Creator<AttendTime> CREATOR = new Creator<AttendTime>() {
        @Override
        public AttendTime createFromParcel(Parcel source) {
            return new AttendTime(source);
        }

        @Override
        public AttendTime[] newArray(int size) {
            return new AttendTime[size];
        }
    };
}
