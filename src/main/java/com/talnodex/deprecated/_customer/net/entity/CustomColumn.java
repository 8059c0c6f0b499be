/*
 * A Parcelable holder of three strings, written to and read from a parcel in one fixed order.
 */
package com.talnodex.deprecated._customer.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One custom field of a customer or contact: its title, its text ("context" on the wire) and its
 * data type ("0" text, "1" the other kind the editors offer).
 */
public class CustomColumn implements Parcelable {
    private String type;
    private String title;
    private String context;

    /**
     * Leaves all three fields null.
     */
    public CustomColumn() {
    }

    /**
     * A text column.
     */
    public CustomColumn(String title, String context) {
        this("0", title, context);
    }

    public CustomColumn(String type, String title, String context) {
        this.type = type;
        this.title = title;
        this.context = context;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }

    /**
     * Reads type, title and context in the order writeToParcel writes them; changing one order
     * without the other would mix up the fields.
     */
    protected CustomColumn(Parcel in) {
        type = in.readString();
        title = in.readString();
        context = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(context);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no special contents such as file descriptors.
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a parcel and to create typed arrays.
     */
    public static final Creator<CustomColumn> CREATOR = new Creator<CustomColumn>() {
        @Override
        public CustomColumn createFromParcel(Parcel in) {
            return new CustomColumn(in);
        }

        @Override
        public CustomColumn[] newArray(int size) {
            return new CustomColumn[size];
        }
    };
}
