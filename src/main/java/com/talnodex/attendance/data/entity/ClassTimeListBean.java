/*
 * Holds one time entry of a class: work and rest start and end times kept as text, with an
 * isNextday flag beside each of them. It also holds ordering and status ints, two int clock values
 * and the same audit fields as the other beans. ClassInfoWrapper keeps a list of these and parcels
 * it with writeList, so entries are rebuilt through this CREATOR. writeToParcel and the protected
 * Parcel constructor must match field for field and type for type. Default Java serialization also
 * works because every field is a primitive or a String.
 */
package com.talnodex.attendance.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The Parcelable and Serializable paths are independent, so a new field has to be added separately
 * to writeToParcel, the Parcel constructor and toString.
 */
public class ClassTimeListBean implements Parcelable, Serializable {

    private long classId;
    private String createdBy;
    private long createdOn;
    private long effectOn;
    /**
     * Times are Strings; no method here parses them or checks that an end time comes after its
     * start time.
     */
    private String endRestTime;
    private String endWorkTime;
    private String entCode;
    private long expireOn;
    private long id;
    /**
     * Each isNextday value is a separate String flag; nothing in this class combines it with the
     * matching time text.
     */
    private String isNextdayEndRest;
    private String isNextdayEndWork;
    private String isNextdayStartRest;
    private String isNextdayStartWork;
    private String lastUpdatedBy;
    private long lastUpdatedOn;
    /**
     * Carried through unchanged; nothing here sorts entries by this value.
     */
    private int sortNum;
    private String startRestTime;
    private String startWorkTime;
    private int status;
    /**
     * startClock and endClock default to 0 and are the last two values in the parcel.
     */
    private int startClock;
    private int endClock;

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public long getEffectOn() {
        return effectOn;
    }

    public void setEffectOn(long effectOn) {
        this.effectOn = effectOn;
    }

    public String getEndRestTime() {
        return endRestTime;
    }

    public void setEndRestTime(String endRestTime) {
        this.endRestTime = endRestTime;
    }

    public String getEndWorkTime() {
        return endWorkTime;
    }

    public void setEndWorkTime(String endWorkTime) {
        this.endWorkTime = endWorkTime;
    }

    public String getEntCode() {
        return entCode;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public long getExpireOn() {
        return expireOn;
    }

    public void setExpireOn(long expireOn) {
        this.expireOn = expireOn;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIsNextdayEndRest() {
        return isNextdayEndRest;
    }

    public void setIsNextdayEndRest(String isNextdayEndRest) {
        this.isNextdayEndRest = isNextdayEndRest;
    }

    public String getIsNextdayEndWork() {
        return isNextdayEndWork;
    }

    public void setIsNextdayEndWork(String isNextdayEndWork) {
        this.isNextdayEndWork = isNextdayEndWork;
    }

    public String getIsNextdayStartRest() {
        return isNextdayStartRest;
    }

    public void setIsNextdayStartRest(String isNextdayStartRest) {
        this.isNextdayStartRest = isNextdayStartRest;
    }

    public String getIsNextdayStartWork() {
        return isNextdayStartWork;
    }

    public void setIsNextdayStartWork(String isNextdayStartWork) {
        this.isNextdayStartWork = isNextdayStartWork;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public long getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(long lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getStartRestTime() {
        return startRestTime;
    }

    public void setStartRestTime(String startRestTime) {
        this.startRestTime = startRestTime;
    }

    public String getStartWorkTime() {
        return startWorkTime;
    }

    public void setStartWorkTime(String startWorkTime) {
        this.startWorkTime = startWorkTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStartClock() {
        return startClock;
    }

    public void setStartClock(int startClock) {
        this.startClock = startClock;
    }

    public int getEndClock() {
        return endClock;
    }

    public void setEndClock(int endClock) {
        this.endClock = endClock;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence defines the parcel layout: long classId, String createdBy, long createdOn,
        // long effectOn, then the two end times as Strings, and so on down to the ints startClock
        // and endClock. It follows the field declaration order, which makes any mismatch with the
        // reading constructor easy to spot. A reordered or retyped write shifts every later read.
        dest.writeLong(this.classId);
        dest.writeString(this.createdBy);
        dest.writeLong(this.createdOn);
        dest.writeLong(this.effectOn);
        dest.writeString(this.endRestTime);
        dest.writeString(this.endWorkTime);
        dest.writeString(this.entCode);
        dest.writeLong(this.expireOn);
        dest.writeLong(this.id);
        dest.writeString(this.isNextdayEndRest);
        dest.writeString(this.isNextdayEndWork);
        dest.writeString(this.isNextdayStartRest);
        dest.writeString(this.isNextdayStartWork);
        dest.writeString(this.lastUpdatedBy);
        dest.writeLong(this.lastUpdatedOn);
        dest.writeInt(this.sortNum);
        dest.writeString(this.startRestTime);
        dest.writeString(this.startWorkTime);
        dest.writeInt(this.status);
        dest.writeInt(this.startClock);
        dest.writeInt(this.endClock);
    }

    /**
     * Leaves every time and flag null and every number 0; it has to be declared because the Parcel
     * constructor removes the implicit one.
     */
    public ClassTimeListBean() {
    }

    /**
     * Reads in exactly the order of writeToParcel; if the read of status were dropped, startClock
     * would receive the status value and endClock the startClock value.
     */
    protected ClassTimeListBean(Parcel in) {
        this.classId = in.readLong();
        this.createdBy = in.readString();
        this.createdOn = in.readLong();
        this.effectOn = in.readLong();
        this.endRestTime = in.readString();
        this.endWorkTime = in.readString();
        this.entCode = in.readString();
        this.expireOn = in.readLong();
        this.id = in.readLong();
        this.isNextdayEndRest = in.readString();
        this.isNextdayEndWork = in.readString();
        this.isNextdayStartRest = in.readString();
        this.isNextdayStartWork = in.readString();
        this.lastUpdatedBy = in.readString();
        this.lastUpdatedOn = in.readLong();
        this.sortNum = in.readInt();
        this.startRestTime = in.readString();
        this.startWorkTime = in.readString();
        this.status = in.readInt();
        this.startClock = in.readInt();
        this.endClock = in.readInt();
    }

    /**
     * The framework resolves this field by name, including when ClassInfoWrapper's readList
     * rebuilds its list entries.
     */
    public static final Parcelable.Creator<ClassTimeListBean> CREATOR = new Parcelable.Creator<ClassTimeListBean>() {
        @Override
        public ClassTimeListBean createFromParcel(Parcel source) {
            return new ClassTimeListBean(source);
        }

        @Override
        public ClassTimeListBean[] newArray(int size) {
            return new ClassTimeListBean[size];
        }
    };

    @Override
    public String toString() {
        // Quotes each String value, so a null time prints as 'null' and can be told apart from an
        // empty one, which prints as ''.
        return "ClassTimeListBean{" +
                "classId=" + classId +
                ", createdBy='" + createdBy + '\'' +
                ", createdOn=" + createdOn +
                ", effectOn=" + effectOn +
                ", endRestTime='" + endRestTime + '\'' +
                ", endWorkTime='" + endWorkTime + '\'' +
                ", entCode='" + entCode + '\'' +
                ", expireOn=" + expireOn +
                ", id=" + id +
                ", isNextdayEndRest='" + isNextdayEndRest + '\'' +
                ", isNextdayEndWork='" + isNextdayEndWork + '\'' +
                ", isNextdayStartRest='" + isNextdayStartRest + '\'' +
                ", isNextdayStartWork='" + isNextdayStartWork + '\'' +
                ", lastUpdatedBy='" + lastUpdatedBy + '\'' +
                ", lastUpdatedOn=" + lastUpdatedOn +
                ", sortNum=" + sortNum +
                ", startRestTime='" + startRestTime + '\'' +
                ", startWorkTime='" + startWorkTime + '\'' +
                ", status=" + status +
                ", startClock=" + startClock +
                ", endClock=" + endClock +
                '}';
    }
}
