package com.talnodex.customer.fromcrm.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A customer pool as a customer's detail names it: the pool it sits in, or one a user manages.
 */
public class SimpleCluePool implements Parcelable {
    private String name;

    public SimpleCluePool() {
    }

    public String getName() {
        return name;
    }

    protected SimpleCluePool(Parcel in) {
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SimpleCluePool> CREATOR = new Creator<SimpleCluePool>() {
        @Override
        public SimpleCluePool createFromParcel(Parcel in) {
            return new SimpleCluePool(in);
        }

        @Override
        public SimpleCluePool[] newArray(int size) {
            return new SimpleCluePool[size];
        }
    };
}
