/*
 * Describes one visit record: start and end location info, an elapsed-time value, a version code
 * and two message strings, and can be passed as a Parcelable or by Java serialization.
 * isOldVersionVisit turns the string version code into a boolean by comparing it with the class
 * constants. The Parcel writer and the protected Parcel constructor must handle the six fields in
 * the same order, startInfo first and tips last.
 */
package com.talnodex.visit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ScheduleVisitRecord implements Parcelable, Serializable {
    /**
     * Version codes stay strings, and only VISITVERSION_OLD is tested in this class.
     */
    final public static String VISITVERSION_OLD = "0";
    final public static String VISITVERSION_NOW = "1";

    private ScheduleVisitLocInfo startInfo;//考勤记录初始点信息
    private ScheduleVisitLocInfo endInfo;//考勤记录结束点信息
    private long passedTime;

    private String visitVersion;
    private String warning;
    private String tips;

    public String getVisitVersion() {
        return visitVersion;
    }

    public void setVisitVersion(String visitVersion) {
        this.visitVersion = visitVersion;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public ScheduleVisitLocInfo getStartInfo() {
        return startInfo;
    }

    public void setStartInfo(ScheduleVisitLocInfo startInfo) {
        this.startInfo = startInfo;
    }

    public ScheduleVisitLocInfo getEndInfo() {
        return endInfo;
    }

    public void setEndInfo(ScheduleVisitLocInfo endInfo) {
        this.endInfo = endInfo;
    }

    public long getPassedTime() {
        return passedTime;
    }

    public void setPassedTime(long passedTime) {
        this.passedTime = passedTime;
    }

    public ScheduleVisitRecord() {
    }

    /**
     * Null-safe: a null, "1" or any other version value returns false, so a record counts as old
     * only with an exact "0".
     */
    public boolean isOldVersionVisit(){
        return VISITVERSION_OLD.equals(visitVersion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts null and records the concrete class, which the reader resolves
        // through ScheduleVisitLocInfo's class loader; changing this order means changing the
        // constructor below to match.
        dest.writeParcelable(this.startInfo, flags);
        dest.writeParcelable(this.endInfo, flags);
        dest.writeLong(this.passedTime);
        dest.writeString(this.visitVersion);
        dest.writeString(this.warning);
        dest.writeString(this.tips);
    }

    protected ScheduleVisitRecord(Parcel in) {
        this.startInfo = in.readParcelable(ScheduleVisitLocInfo.class.getClassLoader());
        this.endInfo = in.readParcelable(ScheduleVisitLocInfo.class.getClassLoader());
        this.passedTime = in.readLong();
        this.visitVersion = in.readString();
        this.warning = in.readString();
        this.tips = in.readString();
    }

    public static final Parcelable.Creator<ScheduleVisitRecord> CREATOR = new Parcelable
            .Creator<ScheduleVisitRecord>() {
        @Override
        public ScheduleVisitRecord createFromParcel(Parcel source) {
            return new ScheduleVisitRecord(source);
        }

        @Override
        public ScheduleVisitRecord[] newArray(int size) {
            return new ScheduleVisitRecord[size];
        }
    };
}
