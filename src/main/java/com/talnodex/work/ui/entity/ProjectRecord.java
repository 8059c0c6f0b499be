/*
 * Holds one history entry and moves it between components as a Parcel. The class has no setters,
 * so its fields are filled only from a Parcel.
 */
package com.talnodex.work.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a project's history log: who did what, with an optional detail and its time.
 */
public class ProjectRecord implements Parcelable {

    private String name;
    private String title;
    private String content;
    private long timestamp;

    public ProjectRecord() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or reordering a
     * field means changing both methods.
     */
    protected ProjectRecord(Parcel in) {
        name = in.readString();
        title = in.readString();
        content = in.readString();
        timestamp = in.readLong();
    }

    public static final Creator<ProjectRecord> CREATOR = new Creator<ProjectRecord>() {
        @Override
        public ProjectRecord createFromParcel(Parcel in) {
            return new ProjectRecord(in);
        }

        @Override
        public ProjectRecord[] newArray(int size) {
            return new ProjectRecord[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the record holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a missing string comes back as null.
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(timestamp);
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
