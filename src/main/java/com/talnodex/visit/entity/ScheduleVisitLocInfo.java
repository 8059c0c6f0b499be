/*
 * Carries one start or end record of a visit and can travel both as a Parcelable and by Java
 * serialization. Its only constructor reads a Parcel, and fields have getters but no setters, so
 * values come from the parcel or from deserialization.
 */
package com.talnodex.visit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.dao.PointInfo;

import java.io.Serializable;

/**
 * Where and when a visit was started or ended, and by whom.
 */
public class ScheduleVisitLocInfo implements Parcelable, Serializable {

    private long happenTime;
    private String empCode;
    private String empName;
    private PointInfo poiInfo;

    /**
     * Reads in exactly the order writeToParcel writes: time, code, name, point; changing one side
     * alone scrambles the fields.
     */
    protected ScheduleVisitLocInfo(Parcel in) {
        happenTime = in.readLong();
        empCode = in.readString();
        empName = in.readString();
        // PointInfo's class loader lets the nested Parcelable's class be found when it is read
        // back.
        poiInfo = in.readParcelable(PointInfo.class.getClassLoader());
    }

    public static final Creator<ScheduleVisitLocInfo> CREATOR = new Creator<ScheduleVisitLocInfo>() {
        @Override
        public ScheduleVisitLocInfo createFromParcel(Parcel in) {
            return new ScheduleVisitLocInfo(in);
        }

        @Override
        public ScheduleVisitLocInfo[] newArray(int size) {
            return new ScheduleVisitLocInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(happenTime);
        dest.writeString(empCode);
        dest.writeString(empName);
        // A null point is written as null and reads back as null.
        dest.writeParcelable(poiInfo, flags);
    }

    public long getHappenTime() {
        return happenTime;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getEmpName() {
        return empName;
    }

    public PointInfo getPoiInfo() {
        return poiInfo;
    }
}
