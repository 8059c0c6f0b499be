/*
 * Describes the next punch the user is expected to make: the class-time id, a clock type, and a
 * lateness flag stored as "y"/"n" text. CLOCK_TYPE_IN (1) and CLOCK_TYPE_OUT (2) are the
 * clock-type values. The class implements both Parcelable and Serializable, so either mechanism
 * can carry it between components.
 */
package com.talnodex.attendance.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 待打卡对象
 */
public class ToBeClockVo implements Parcelable,Serializable {

    /**
     * Raw flag text; the accessors below turn it into a boolean.
     */
    private String isLate;

    //待打卡的班次id
    private long classTimeId;


    /**
     * Case-sensitive match on "y"; null (never set) or "Y" gives false.
     */
    public boolean isLate() {
        return TextUtils.equals("y",isLate);
    }

    /**
     * Always stores "y" or "n", so values written through here round-trip through isLate.
     */
    public void setLate(boolean late) {
        isLate = late ? "y":"n";
    }


    public long getClassTimeId() {
        return classTimeId;
    }

    public void setClassTimeId(long classTimeId) {
            this.classTimeId = classTimeId;
    }

    public int getClockType() {
        return clockType;
    }

    public void setClockType(int clockType) {
        this.clockType = clockType;
    }

    /**
     * Values expected in clockType; nothing in this class checks clockType against them.
     */
    public static int CLOCK_TYPE_IN = 1;
    public static int CLOCK_TYPE_OUT = 2;
    private int clockType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries classTimeId, then clockType, then isLate; the Parcel constructor reads them back
        // in that same order.
        dest.writeLong(this.classTimeId);
        dest.writeInt(this.clockType);
        dest.writeString(this.isLate);
    }

    /**
     * Leaves classTimeId 0, clockType 0 (neither IN nor OUT) and isLate null, so isLate() returns
     * false.
     */
    public ToBeClockVo(){}

    /**
     * isLate may come back null if it was null when written.
     */
    protected ToBeClockVo(Parcel in) {
        this.classTimeId = in.readLong();
        this.clockType = in.readInt();
        this.isLate = in.readString();
    }

    public static final Parcelable.Creator<ToBeClockVo> CREATOR = new Parcelable.Creator<ToBeClockVo>() {
        @Override
        public ToBeClockVo createFromParcel(Parcel source) {
            return new ToBeClockVo(source);
        }

        @Override
        public ToBeClockVo[] newArray(int size) {
            return new ToBeClockVo[size];
        }
    };

    /**
     * Shows the raw isLate string, not the boolean from isLate().
     */
    @Override
    public String toString() {
        return "ToBeClockVo{" +
                "isLate='" + isLate + '\'' +
                ", classTimeId=" + classTimeId +
                ", clockType=" + clockType +
                '}';
    }
}
