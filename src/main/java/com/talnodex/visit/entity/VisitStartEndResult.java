/*
 * Wraps the sign info returned when arriving at or leaving a visit, extending ScheduleEntity and
 * passing the result through a Parcel.
 */
package com.talnodex.visit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 到达离开拜访返回的结果
 */
public class VisitStartEndResult extends ScheduleEntity implements Parcelable, Serializable {

    private VisitSignInfo signInfo;

    public VisitSignInfo getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(VisitSignInfo signInfo) {
        this.signInfo = signInfo;
    }

    public VisitStartEndResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only signInfo is written, and this method does not call the superclass, so any state
     * inherited from ScheduleEntity is not carried through the parcel. The constructor reads
     * signInfo back with VisitSignInfo's class loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.signInfo, flags);
    }

    protected VisitStartEndResult(Parcel in) {
        this.signInfo = in.readParcelable(VisitSignInfo.class.getClassLoader());
    }

    public static final Creator<VisitStartEndResult> CREATOR = new Creator<VisitStartEndResult>() {
        @Override
        public VisitStartEndResult createFromParcel(Parcel source) {
            return new VisitStartEndResult(source);
        }

        @Override
        public VisitStartEndResult[] newArray(int size) {
            return new VisitStartEndResult[size];
        }
    };
}
