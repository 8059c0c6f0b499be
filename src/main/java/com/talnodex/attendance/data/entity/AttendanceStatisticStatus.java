/*
 * Pairs a day's time with a status code from STATUS_NORMAL, STATUS_UNUSUAL or STATUS_NONE and
 * parcels both fields in a fixed order. It exposes them through DayEventInfo, where
 * getCurrentDayTime returns the time and getEventCount and setEventCount read and write the status
 * code.
 */
package com.talnodex.attendance.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.visit.entity.DayEventInfo;

import java.io.Serializable;

public class AttendanceStatisticStatus implements Parcelable, DayEventInfo,Serializable {
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_UNUSUAL = 2;
    public static final int STATUS_NONE = 3;
    private long time;
    /**
     * 1、正常   2、异常   3、无考勤
     */
    private int status;


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // time is written first, then status, and the Parcel constructor reads them back in this
        // same order.
        dest.writeLong(this.time);
        dest.writeInt(this.status);
    }

    public AttendanceStatisticStatus() {
    }

    protected AttendanceStatisticStatus(Parcel in) {
        this.time = in.readLong();
        this.status = in.readInt();
    }

    public static final Creator<AttendanceStatisticStatus> CREATOR = new Creator<AttendanceStatisticStatus>() {
        @Override
        public AttendanceStatisticStatus createFromParcel(Parcel source) {
            return new AttendanceStatisticStatus(source);
        }

        @Override
        public AttendanceStatisticStatus[] newArray(int size) {
            return new AttendanceStatisticStatus[size];
        }
    };

    @Override
    public long getCurrentDayTime() {
        return time;
    }


    /**
     * Returns status, so a DayEventInfo consumer sees 1, 2 or 3 per the status constants, or 0 if
     * the status was never set.
     */
    @Override
    public int getEventCount() {
        return status;
    }

    /**
     * Overwrites status, so a count written here replaces the status code.
     */
    @Override
    public void setEventCount(int count) {
        status = count;
    }



}
