/*
 * Adds a project code to BaseOnlineBean's name and checked state, and writes it after them in the
 * Parcel.
 */
package com.talnodex.hqcrm.bean;

import android.os.Parcel;

/**
 * A CRM project found by the online search: its code and name.
 */
public class ProjectOnlineBean extends BaseOnlineBean {

    private String code;

    public ProjectOnlineBean() {
    }

    protected ProjectOnlineBean(Parcel in) {
        super(in);
        // Read after super(in) because writeToParcel writes code after the base fields; the two
        // orders must match.
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Android uses this static field to rebuild the bean when it reads it back from an Intent or
     * Bundle.
     */
    public static final Creator<ProjectOnlineBean> CREATOR = new Creator<ProjectOnlineBean>() {
        @Override
        public ProjectOnlineBean createFromParcel(Parcel in) {
            return new ProjectOnlineBean(in);
        }

        @Override
        public ProjectOnlineBean[] newArray(int size) {
            return new ProjectOnlineBean[size];
        }
    };
}
