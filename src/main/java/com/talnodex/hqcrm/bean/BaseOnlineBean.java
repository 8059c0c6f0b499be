package com.talnodex.hqcrm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item found by an online search: its name and whether the user has checked it. The screen
 * returns a picked item in its result Intent, so every item is Parcelable.
 */
public abstract class BaseOnlineBean implements Parcelable {

    private String name;
    private boolean checked;

    protected BaseOnlineBean() {
    }

    protected BaseOnlineBean(Parcel in) {
        name = in.readString();
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** The list adapter's name for the checked state. */
    public boolean isSelected() {
        return checked;
    }
}
