/*
 * A schedule type parceled as an int code followed by a name, and read back through the protected
 * constructor in the same order. As an EllipsisDataProvider it supplies its name for display.
 */
package com.talnodex.entity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.widget.widget.AutoEllipsisTextView;

/**
 * A schedule type: its type code (1 to 4) and its name.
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

    private int code;
    private String name;

    public ScheduleType() {
    }

    /**
     * Takes the name first and the code second, the reverse of the field and Parcel order.
     * Swapping the arguments would not compile, since one is a String and the other an int.
     */
    public ScheduleType(String name, int code) {
        this.name = name;
        this.code = code;
    }

    protected ScheduleType(Parcel in) {
        // Reads the int before the string, matching writeToParcel; reading them the other way
        // round would misread the whole Parcel.
        code = in.readInt();
        name = in.readString();
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getEllipsisDataString(boolean showSelfLabel) {
        // showSelfLabel has no effect; only the name is returned.
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(name);
    }
}
