package com.talnodex.report.module.sign.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One status category handed from a report to its list page in a parcelable list: the status
 * code as key and the label shown in the title menu, such as "Late | 3 people", as value.
 */
public class CommunicateInfo implements Parcelable {
    public String key;
    public String value;

    public CommunicateInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    public static final Creator<CommunicateInfo> CREATOR = new Creator<CommunicateInfo>() {
        @Override
        public CommunicateInfo createFromParcel(Parcel source) {
            return new CommunicateInfo(source.readString(), source.readString());
        }

        @Override
        public CommunicateInfo[] newArray(int size) {
            return new CommunicateInfo[size];
        }
    };
}
