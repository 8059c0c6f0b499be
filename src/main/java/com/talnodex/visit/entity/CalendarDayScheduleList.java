/*
 * Carries a day's schedules as a total count plus a list of ScheduleEntity items, and passes them
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, total then item, or the reading side misreads the stream.
 */
package com.talnodex.visit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CalendarDayScheduleList implements Parcelable {

    private int total;
    private ArrayList<ScheduleEntity> item;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<ScheduleEntity> getItem() {
        return item;
    }

    public void setItem(ArrayList<ScheduleEntity> item) {
        this.item = item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        // writeList records each element together with its type, so the reading side needs
        // ScheduleEntity's class loader to rebuild the elements.
        dest.writeList(this.item);
    }

    public CalendarDayScheduleList() {
    }

    protected CalendarDayScheduleList(Parcel in) {
        this.total = in.readInt();
        // readList fills a list that already exists, so one is created first; item is therefore
        // never null after unparceling.
        this.item = new ArrayList<ScheduleEntity>();
        in.readList(this.item, ScheduleEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<CalendarDayScheduleList> CREATOR = new Parcelable
            .Creator<CalendarDayScheduleList>() {
        @Override
        public CalendarDayScheduleList createFromParcel(Parcel source) {
            return new CalendarDayScheduleList(source);
        }

        @Override
        public CalendarDayScheduleList[] newArray(int size) {
            return new CalendarDayScheduleList[size];
        }
    };
}
