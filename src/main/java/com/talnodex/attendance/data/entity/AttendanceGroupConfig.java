/*
 * Holds an attendance group's three clock-in permission flags as raw "y"/"n" strings and exposes
 * each as a boolean. It is Parcelable so it can travel inside AttendanceGroupInfo.
 */
package com.talnodex.attendance.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AttendanceGroupConfig implements Parcelable {
    // y/n
    private String isChooseClassBySelf;
    private String isPermitClockOutside;
    private String isPermitClockVisit;

    public AttendanceGroupConfig() {
    }

    public boolean isChooseClassBySelf() {
        // TextUtils.equals handles null, so an unset flag reads as false, and so does any value
        // other than exactly lowercase "y" (for example "Y" or "n").
        return TextUtils.equals("y", isChooseClassBySelf);
    }

    /**
     * Stores the raw string as given; nothing is checked until the boolean getter compares it.
     */
    public void setIsChooseClassBySelf(String isChooseClassBySelf) {
        this.isChooseClassBySelf = isChooseClassBySelf;
    }

    public boolean isPermitClockOutside() {
        return TextUtils.equals("y", isPermitClockOutside);
    }

    public void setIsPermitClockOutside(String isPermitClockOutside) {
        this.isPermitClockOutside = isPermitClockOutside;
    }

    public boolean isPermitClockVisit() {
        return TextUtils.equals("y", isPermitClockVisit);
    }

    public void setIsPermitClockVisit(String isPermitClockVisit) {
        this.isPermitClockVisit = isPermitClockVisit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are written in this order and read back in the same order by the
        // Parcel constructor below.
        dest.writeString(this.isChooseClassBySelf);
        dest.writeString(this.isPermitClockOutside);
        dest.writeString(this.isPermitClockVisit);
    }

    protected AttendanceGroupConfig(Parcel in) {
        this.isChooseClassBySelf = in.readString();
        this.isPermitClockOutside = in.readString();
        this.isPermitClockVisit = in.readString();
    }

    public static final Creator<AttendanceGroupConfig> CREATOR = new Creator<AttendanceGroupConfig>() {
        @Override
        public AttendanceGroupConfig createFromParcel(Parcel source) {
            return new AttendanceGroupConfig(source);
        }

        @Override
        public AttendanceGroupConfig[] newArray(int size) {
            return new AttendanceGroupConfig[size];
        }
    };

}
