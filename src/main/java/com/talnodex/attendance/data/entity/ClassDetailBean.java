/*
 * Carries the settings of one class detail record as plain fields: long values for ids and times,
 * int counts and status, and String values for the time text and the isOpen and isPermit fields.
 * It is read and written only through getters and setters. It can cross Android component
 * boundaries as a Parcelable or be written with Java serialization. writeToParcel and the
 * protected Parcel constructor work as a pair: they must handle the same fields in the same order
 * with the same types, because the parcel holds no field names. CREATOR connects that constructor
 * to the framework, and toString prints every field.
 */
package com.talnodex.attendance.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Default Java serialization works here because every field is a primitive or a String; a new
 * field of any other type would also have to be Serializable.
 */
public class ClassDetailBean implements Parcelable, Serializable {

    /**
     * Held as text; nothing in this class parses or validates its format, so whatever the setter
     * receives is parcelled and printed unchanged.
     */
    private String clockOpenTime;
    private long classId;
    private int commuteCount;
    private String createdBy;
    private long createdOn;
    private long effectOn;
    private String entCode;
    private long expireOn;
    private long id;
    /**
     * The isOpen and isPermit values are Strings, not booleans, so an unset one is null rather
     * than false, and the accepted values are decided wherever they are compared, not here.
     */
    private String isOpenAutoClockOff;
    private String isOpenClockPeriod;
    private String isOpenLoli;
    private String isOpenRestPeriod;
    private String isPermitAbsenteeismLate;
    private String isPermitLate;
    private String isPermitSeriousLate;
    private String lastUpdatedBy;
    private long lastUpdatedOn;
    private int status;
    private long totalWork;

    public String getClockOpenTime() {
        return clockOpenTime;
    }

    public void setClockOpenTime(String clockOpenTime) {
        this.clockOpenTime = clockOpenTime;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public int getCommuteCount() {
        return commuteCount;
    }

    public void setCommuteCount(int commuteCount) {
        this.commuteCount = commuteCount;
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

    public String getIsOpenAutoClockOff() {
        return isOpenAutoClockOff;
    }

    public void setIsOpenAutoClockOff(String isOpenAutoClockOff) {
        this.isOpenAutoClockOff = isOpenAutoClockOff;
    }

    public String getIsOpenClockPeriod() {
        return isOpenClockPeriod;
    }

    public void setIsOpenClockPeriod(String isOpenClockPeriod) {
        this.isOpenClockPeriod = isOpenClockPeriod;
    }

    public String getIsOpenLoli() {
        return isOpenLoli;
    }

    public void setIsOpenLoli(String isOpenLoli) {
        this.isOpenLoli = isOpenLoli;
    }

    public String getIsOpenRestPeriod() {
        return isOpenRestPeriod;
    }

    public void setIsOpenRestPeriod(String isOpenRestPeriod) {
        this.isOpenRestPeriod = isOpenRestPeriod;
    }

    public String getIsPermitAbsenteeismLate() {
        return isPermitAbsenteeismLate;
    }

    public void setIsPermitAbsenteeismLate(String isPermitAbsenteeismLate) {
        this.isPermitAbsenteeismLate = isPermitAbsenteeismLate;
    }

    public String getIsPermitLate() {
        return isPermitLate;
    }

    public void setIsPermitLate(String isPermitLate) {
        this.isPermitLate = isPermitLate;
    }

    public String getIsPermitSeriousLate() {
        return isPermitSeriousLate;
    }

    public void setIsPermitSeriousLate(String isPermitSeriousLate) {
        this.isPermitSeriousLate = isPermitSeriousLate;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTotalWork() {
        return totalWork;
    }

    public void setTotalWork(long totalWork) {
        this.totalWork = totalWork;
    }

    /**
     * Leaves longs and ints at 0 and Strings at null; it has to be declared because the class also
     * declares the Parcel constructor, which removes the implicit default one.
     */
    public ClassDetailBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the whole format: the Parcel constructor reads back clockOpenTime,
        // classId, commuteCount and the rest in exactly this sequence. If commuteCount were
        // written with writeLong, its 8 bytes would be read as an int plus part of createdBy, and
        // every later field would be misread. A null String is written as a length marker and
        // comes back as null.
        dest.writeString(this.clockOpenTime);
        dest.writeLong(this.classId);
        dest.writeInt(this.commuteCount);
        dest.writeString(this.createdBy);
        dest.writeLong(this.createdOn);
        dest.writeLong(this.effectOn);
        dest.writeString(this.entCode);
        dest.writeLong(this.expireOn);
        dest.writeLong(this.id);
        dest.writeString(this.isOpenAutoClockOff);
        dest.writeString(this.isOpenClockPeriod);
        dest.writeString(this.isOpenLoli);
        dest.writeString(this.isOpenRestPeriod);
        dest.writeString(this.isPermitAbsenteeismLate);
        dest.writeString(this.isPermitLate);
        dest.writeString(this.isPermitSeriousLate);
        dest.writeString(this.lastUpdatedBy);
        dest.writeLong(this.lastUpdatedOn);
        dest.writeInt(this.status);
        dest.writeLong(this.totalWork);
    }

    /**
     * Reached only through CREATOR; each read mirrors the write at the same position in
     * writeToParcel, so a new field needs a read and a write at matching positions.
     */
    protected ClassDetailBean(Parcel in) {
        this.clockOpenTime = in.readString();
        this.classId = in.readLong();
        this.commuteCount = in.readInt();
        this.createdBy = in.readString();
        this.createdOn = in.readLong();
        this.effectOn = in.readLong();
        this.entCode = in.readString();
        this.expireOn = in.readLong();
        this.id = in.readLong();
        this.isOpenAutoClockOff = in.readString();
        this.isOpenClockPeriod = in.readString();
        this.isOpenLoli = in.readString();
        this.isOpenRestPeriod = in.readString();
        this.isPermitAbsenteeismLate = in.readString();
        this.isPermitLate = in.readString();
        this.isPermitSeriousLate = in.readString();
        this.lastUpdatedBy = in.readString();
        this.lastUpdatedOn = in.readLong();
        this.status = in.readInt();
        this.totalWork = in.readLong();
    }

    /**
     * The framework finds this field by the name CREATOR when it unparcels the class, so it must
     * stay public, static and named exactly so.
     */
    public static final Parcelable.Creator<ClassDetailBean> CREATOR = new Parcelable.Creator<ClassDetailBean>() {
        @Override
        public ClassDetailBean createFromParcel(Parcel source) {
            return new ClassDetailBean(source);
        }

        @Override
        public ClassDetailBean[] newArray(int size) {
            // Returns an array of nulls that the caller fills.
            return new ClassDetailBean[size];
        }
    };

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, so a null String prints
        // as 'null' in quotes.
        return "ClassDetailBean{" +
                "clockOpenTime='" + clockOpenTime + '\'' +
                ", classId=" + classId +
                ", commuteCount=" + commuteCount +
                ", createdBy='" + createdBy + '\'' +
                ", createdOn=" + createdOn +
                ", effectOn=" + effectOn +
                ", entCode='" + entCode + '\'' +
                ", expireOn=" + expireOn +
                ", id=" + id +
                ", isOpenAutoClockOff='" + isOpenAutoClockOff + '\'' +
                ", isOpenClockPeriod='" + isOpenClockPeriod + '\'' +
                ", isOpenLoli='" + isOpenLoli + '\'' +
                ", isOpenRestPeriod='" + isOpenRestPeriod + '\'' +
                ", isPermitAbsenteeismLate='" + isPermitAbsenteeismLate + '\'' +
                ", isPermitLate='" + isPermitLate + '\'' +
                ", isPermitSeriousLate='" + isPermitSeriousLate + '\'' +
                ", lastUpdatedBy='" + lastUpdatedBy + '\'' +
                ", lastUpdatedOn=" + lastUpdatedOn +
                ", status=" + status +
                ", totalWork=" + totalWork +
                '}';
    }
}
