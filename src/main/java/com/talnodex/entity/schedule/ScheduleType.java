package com.talnodex.entity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.widget.widget.AutoEllipsisTextView;

/**
 * A schedule type: its code, its name and its weight in the ordering.
 */
public class ScheduleType implements Parcelable, AutoEllipsisTextView.EllipsisDataProvider {

    public static final Parcelable.Creator<ScheduleType> CREATOR = new Parcelable.Creator<ScheduleType>() {
        @Override
        public ScheduleType createFromParcel(Parcel source) {
            return new ScheduleType(source);
        }

        @Override
        public ScheduleType[] newArray(int size) {
            return new ScheduleType[size];
        }
    };

    private String code;
    private String name;
    private int weight;

    public ScheduleType() {
    }

    public ScheduleType(String name, int weight) {
        this.name = name;
        this.weight = weight;
    }

    protected ScheduleType(Parcel in) {
        code = in.readString();
        name = in.readString();
        weight = in.readInt();
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getEllipsisDataString(boolean showSelfLabel) {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeInt(weight);
    }
}
