/*
 * A Parcelable bundle for one attendance entry: three int codes plus the shift summary, the clock
 * record, the pending-clock info, the attendance group and the shift detail, so the whole entry
 * can be passed between Android components. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, and the framework rebuilds the object through CREATOR. The fields
 * are public and have no checks, so any of the nested objects may be null.
 */
package com.talnodex.attendance.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 考勤签到数据
 */
public class AttendaceItem implements Parcelable {
    public int type;
    public int attendanceType;
    public int modulatedCheckResult;
    //班次简单信息
    public ClassTimeListBean classTimeBean;
    // 签到数据
    public AttendanceRecord record;
    // 待打卡信息
    public ToBeClockVo toBeClockVo;
    // 考勤组
    public AttendanceGroupInfo group;
    public ClassDetailBean classDetail;

    public AttendaceItem() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.attendanceType);
        dest.writeInt(this.modulatedCheckResult);
        // writeParcelable records each object's class name, which lets a null nested field be
        // written and read back as null.
        dest.writeParcelable(this.classTimeBean, flags);
        dest.writeParcelable(this.record, flags);
        dest.writeParcelable(this.toBeClockVo, flags);
        dest.writeParcelable(this.group, flags);
        dest.writeParcelable(this.classDetail, flags);
    }

    /**
     * Reads must follow writeToParcel exactly; moving one line shifts every later read onto the
     * wrong value. Each class loader lets the nested type's CREATOR be found.
     */
    protected AttendaceItem(Parcel in) {
        this.type = in.readInt();
        this.attendanceType = in.readInt();
        this.modulatedCheckResult = in.readInt();
        this.classTimeBean = in.readParcelable(ClassTimeListBean.class.getClassLoader());
        this.record = in.readParcelable(AttendanceRecord.class.getClassLoader());
        this.toBeClockVo = in.readParcelable(ToBeClockVo.class.getClassLoader());
        this.group = in.readParcelable(AttendanceGroupInfo.class.getClassLoader());
        this.classDetail = in.readParcelable(ClassDetailBean.class.getClassLoader());
    }

    public static final Creator<AttendaceItem> CREATOR = new Creator<AttendaceItem>() {
        @Override
        public AttendaceItem createFromParcel(Parcel source) {
            return new AttendaceItem(source);
        }

        @Override
        public AttendaceItem[] newArray(int size) {
            return new AttendaceItem[size];
        }
    };

    @Override
    public String toString() {
        // Nested values print through their own toString, so a null field prints as "null".
        return "AttendaceItem{" +
                "type=" + type +
                ", attendanceType=" + attendanceType +
                ", modulatedCheckResult=" + modulatedCheckResult +
                ", classTimeBean=" + classTimeBean +
                ", record=" + record +
                ", toBeClockVo=" + toBeClockVo +
                ", group=" + group +
                ", classDetail=" + classDetail +
                '}';
    }
}
