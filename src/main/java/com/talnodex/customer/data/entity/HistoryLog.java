/*
 * Keeps seven strings for one history entry: type, actor name, title, content, and the moment as
 * timestamp, date and time, none of them parsed here. Getters only, no setters; values come from a
 * Parcel or stay null after the empty constructor.
 */
package com.talnodex.customer.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a customer's history: who did what, and when.
 */
public class HistoryLog implements Parcelable {

    private String type;
    private String name;
    private String title;
    private String content;
    private String timestamp;
    private String date;
    private String time;

    public HistoryLog() {
    }

    /**
     * Seven reads in the exact order writeToParcel writes them; adding or moving a field means
     * changing both.
     */
    protected HistoryLog(Parcel in) {
        type = in.readString();
        name = in.readString();
        title = in.readString();
        content = in.readString();
        timestamp = in.readString();
        date = in.readString();
        time = in.readString();
    }

    /**
     * Android rebuilds parcelled entries through this field; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<HistoryLog> CREATOR = new Creator<HistoryLog>() {
        @Override
        public HistoryLog createFromParcel(Parcel in) {
            return new HistoryLog(in);
        }

        @Override
        public HistoryLog[] newArray(int size) {
            return new HistoryLog[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored; the same seven strings go out in constructor order.
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(timestamp);
        dest.writeString(date);
        dest.writeString(time);
    }

    public String getType() {
        return type;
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

    public String getTimestamp() {
        return timestamp;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
