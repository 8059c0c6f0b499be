/*
 * Describes one time segment of a shift. It holds the setting id, start and end times as text, the
 * segment's sort position, and start and end as minutes since midnight. It is Parcelable, so
 * instances can be placed in Intents or Bundles. writeToParcel and the Parcel constructor must
 * read and write the same fields in the same order, or values land in the wrong fields.
 */
package com.talnodex.attendance.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleClassTimeInfo implements Parcelable{

    /**
     * 当前班次setting的id
     */
    private long id;

    /**
     * 上班时间
     */
    private String startWorkTime;
    /**
     * 下班时间
     */
    private String endWorkTime;

    /**
     * 班次在班次中的排序号
     */
    private int sortNum;
    /**
     * 上班时间 0点开始到现在的分钟数
     */
    private int startClock;
    /**
     * 下班时间 0点开始到现在的分钟数
     */
    private int endClock;

    /**
     * Minutes counted from 00:00; an 18:00 end is stored as 18 × 60 = 1080.
     */
    public int getEndClock() {
        return endClock;
    }

    public void setEndClock(int endClock) {
        this.endClock = endClock;
    }

    public String getEndWorkTime() {
        return endWorkTime;
    }

    public void setEndWorkTime(String endWorkTime) {
        this.endWorkTime = endWorkTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getStartClock() {
        return startClock;
    }

    public void setStartClock(int startClock) {
        this.startClock = startClock;
    }

    public String getStartWorkTime() {
        return startWorkTime;
    }

    public void setStartWorkTime(String startWorkTime) {
        this.startWorkTime = startWorkTime;
    }


    /**
     * Leaves every number 0 and both strings null until the setters fill them.
     */
    public SimpleClassTimeInfo(){

    }


    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes endClock, endWorkTime, id, sortNum, startClock, startWorkTime in that order. A new
     * field must be added at the same position here and in the Parcel constructor. Null strings
     * survive the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.endClock);
        dest.writeString(this.endWorkTime);
        dest.writeLong(this.id);
        dest.writeInt(this.sortNum);
        dest.writeInt(this.startClock);
        dest.writeString(this.startWorkTime);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote the values.
     */
    protected SimpleClassTimeInfo(Parcel in) {
        this.endClock = in.readInt();
        this.endWorkTime = in.readString();
        this.id = in.readLong();
        this.sortNum = in.readInt();
        this.startClock = in.readInt();
        this.startWorkTime = in.readString();
    }

    /**
     * Parcelable requires this public static field named CREATOR; newArray lets typed arrays be
     * restored.
     */
    public static final Parcelable.Creator<SimpleClassTimeInfo> CREATOR = new Parcelable.Creator<SimpleClassTimeInfo>() {
        @Override
        public SimpleClassTimeInfo createFromParcel(Parcel source) {
            return new SimpleClassTimeInfo(source);
        }

        @Override
        public SimpleClassTimeInfo[] newArray(int size) {
            return new SimpleClassTimeInfo[size];
        }
    };
}
