/*
 * Holds a list of maps from Long keys to ScheduleEntity lists and passes it through a Parcel using
 * Java serialization rather than field-by-field writes.
 */
package com.talnodex.visit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class RelatedScheduleResult implements Parcelable {
    private ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>> items;

    public ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>> getItems() {
        return items;
    }

    public void setItems(ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole nested structure goes through Java serialization, so every ScheduleEntity
        // inside must be Serializable or the write fails.
        dest.writeSerializable(this.items);
    }

    public RelatedScheduleResult() {
    }

    protected RelatedScheduleResult(Parcel in) {
        // The cast is unchecked, and a null items field that was written out comes back as null.
        this.items = (ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>>) in.readSerializable();
    }

    public static final Parcelable.Creator<RelatedScheduleResult> CREATOR = new Parcelable
            .Creator<RelatedScheduleResult>() {
        @Override
        public RelatedScheduleResult createFromParcel(Parcel source) {
            return new RelatedScheduleResult(source);
        }

        @Override
        public RelatedScheduleResult[] newArray(int size) {
            return new RelatedScheduleResult[size];
        }
    };
}
