/*
 * Parcels a service name and its checked flag so that a PluginEntrance can carry its services
 * inside its own Parcel. The writer and the reading constructor must agree on field order.
 */
package com.talnodex.ent_plugin.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service of a plugin entrance, checked when the entrance offers it.
 */
public class PluginService implements Parcelable {

    private String name;
    private boolean checked;

    public PluginService() {
    }

    protected PluginService(Parcel in) {
        name = in.readString();
        // One byte per boolean: writeToParcel writes 1 or 0, and any non-zero byte reads back as
        // true.
        checked = in.readByte() != 0;
    }

    public static final Creator<PluginService> CREATOR = new Creator<PluginService>() {
        @Override
        public PluginService createFromParcel(Parcel in) {
            return new PluginService(in);
        }

        @Override
        public PluginService[] newArray(int size) {
            return new PluginService[size];
        }
    };

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes only this object. A Parcel round trip builds new objects, so a flag changed on one
     * copy does not reach the other.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
