/*
 * Wraps an optional shift with its group id and a selection flag, and is written to and read from
 * a Parcel field by field; the Parcel constructor must read in the exact order writeToParcel
 * writes: groupId, classId, attendClass, selected.
 */
package com.talnodex.attendance.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可选的一个班次：所在考勤组和班次。没有班次的一项表示休息。
 */
public class SimpleClassWrapperInfo implements Parcelable {
    private long groupId;
    private Long classId;
    private SimpleClassInfo attendClass;
    private boolean selected;

    /**
     * Sets only classId; groupId stays 0, attendClass null, so isRest is true, and selected false
     * until set.
     */
    public SimpleClassWrapperInfo(long classId) {
        this.classId = classId;
    }

    protected SimpleClassWrapperInfo(Parcel in) {
        groupId = in.readLong();
        // classId is a boxed Long, so writeValue and readValue carry a null through the Parcel.
        classId = (Long) in.readValue(Long.class.getClassLoader());
        attendClass = in.readParcelable(SimpleClassInfo.class.getClassLoader());
        selected = in.readByte() != 0;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public Long getClassId() {
        return classId;
    }

    public SimpleClassInfo getAttendClass() {
        return attendClass;
    }

    public boolean isRest() {
        return attendClass == null;
    }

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
        dest.writeLong(groupId);
        dest.writeValue(classId);
        dest.writeParcelable(attendClass, flags);
        // The flag travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<SimpleClassWrapperInfo> CREATOR = new Creator<SimpleClassWrapperInfo>() {
        @Override
        public SimpleClassWrapperInfo createFromParcel(Parcel in) {
            return new SimpleClassWrapperInfo(in);
        }

        @Override
        public SimpleClassWrapperInfo[] newArray(int size) {
            return new SimpleClassWrapperInfo[size];
        }
    };
}
