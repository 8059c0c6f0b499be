/*
 * Holds two string-coded switches and an int range for schedule recording, and can be passed as a
 * Parcelable or through Java serialization. The two is-methods turn the string fields into
 * booleans by comparing them with the class constants, so callers test the switches through those
 * methods rather than the raw strings. Parcel writes and reads follow the same field order:
 * recordStartEndInfo, recordReportStartLoc, then locationRange.
 */
package com.talnodex.visit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ScheduleConfig implements Parcelable, Serializable {
    public final static String RECORD_REPORT_INFO = "1";
    public final static String RECORD_START_END_INFO = "2";

    private String recordStartEndInfo;
    private String recordReportStartLoc;
    private int locationRange;

    public String getRecordStartEndInfo() {
        return recordStartEndInfo;
    }

    public void setRecordStartEndInfo(String recordStartEndInfo) {
        this.recordStartEndInfo = recordStartEndInfo;
    }

    public String getRecordReportStartLoc() {
        return recordReportStartLoc;
    }

    public void setRecordReportStartLoc(String recordReportStartLoc) {
        this.recordReportStartLoc = recordReportStartLoc;
    }

    public int getLocationRange() {
        return locationRange;
    }

    public void setLocationRange(int locationRange) {
        this.locationRange = locationRange;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.recordStartEndInfo);
        dest.writeString(this.recordReportStartLoc);
        dest.writeInt(this.locationRange);
    }

    public ScheduleConfig() {
    }

    protected ScheduleConfig(Parcel in) {
        this.recordStartEndInfo = in.readString();
        this.recordReportStartLoc = in.readString();
        this.locationRange = in.readInt();
    }

    public static final Parcelable.Creator<ScheduleConfig> CREATOR = new Parcelable
            .Creator<ScheduleConfig>() {
        @Override
        public ScheduleConfig createFromParcel(Parcel source) {
            return new ScheduleConfig(source);
        }

        @Override
        public ScheduleConfig[] newArray(int size) {
            return new ScheduleConfig[size];
        }
    };

    /**
     * True only when recordStartEndInfo equals RECORD_START_END_INFO ("2"); calling equals on the
     * constant keeps a null field from throwing and yields false.
     */
    public boolean isRequireRecordStartEndInfo() {
        return RECORD_START_END_INFO.equals(recordStartEndInfo);
    }

    /**
     * Same null-safe test on recordReportStartLoc, which counts as set only when it equals
     * RECORD_REPORT_INFO ("1").
     */
    public boolean isRequireReportStartAndLocation() {
        return RECORD_REPORT_INFO.equals(recordReportStartLoc);
    }
}
