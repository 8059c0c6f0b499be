/*
 * Adds a selected flag to ScheduleType and carries it through an Android Parcel. writeToParcel
 * writes the parent's fields first and then one byte, 1 or 0; the Parcel constructor reads them
 * back in the same order, so the two must change together.
 */
package com.talnodex.entity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

public class ScheduleTypeSelectable extends ScheduleType {

    /**
     * Android reads this field to rebuild instances; it routes through the protected Parcel
     * constructor so the subclass flag is restored too.
     */
    public static final Parcelable.Creator<ScheduleTypeSelectable> CREATOR = new Parcelable.Creator<ScheduleTypeSelectable>() {
        @Override
        public ScheduleTypeSelectable createFromParcel(Parcel source) {
            return new ScheduleTypeSelectable(source);
        }

        @Override
        public ScheduleTypeSelectable[] newArray(int size) {
            return new ScheduleTypeSelectable[size];
        }
    };

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    public ScheduleTypeSelectable() {
    }

    public ScheduleTypeSelectable(String name, int weight, boolean selected) {
        super(name, weight);
        this.selected = selected;
    }

    protected ScheduleTypeSelectable(Parcel in) {
        super(in);
        // Any nonzero byte counts as selected, which matches the 1 written by writeToParcel.
        this.selected = in.readByte() != 0;
    }
}
