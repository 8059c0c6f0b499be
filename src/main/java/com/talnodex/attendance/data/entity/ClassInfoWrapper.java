/*
 * Groups one class record: a nested ClassDetailBean, audit fields, name, status and an ordered
 * list of ClassTimeListBean entries. Parcelling nests the detail bean with writeParcelable and the
 * list with writeList. The Parcel constructor reads them back in the same order as writeToParcel.
 * Java serialization likewise depends on the nested bean and the list entries being Serializable,
 * which both entry classes are.
 */
package com.talnodex.attendance.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassInfoWrapper implements Parcelable, Serializable {

    private ClassDetailBean classDetail;
    private String createdBy;
    private long createdOn;
    private String entCode;
    private long id;
    private String isAutoCreate;
    private String lastUpdatedBy;
    private long lastUpdatedOn;
    private String name;
    private int status;
    /**
     * After unparcelling this is always a fresh ArrayList, never null: a null list is written as a
     * count of -1, so readList adds nothing and the list stays empty.
     */
    private List<ClassTimeListBean> classTimeList;

    public ClassDetailBean getClassDetail() {
        return classDetail;
    }

    public void setClassDetail(ClassDetailBean classDetail) {
        this.classDetail = classDetail;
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

    public String getEntCode() {
        return entCode;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIsAutoCreate() {
        return isAutoCreate;
    }

    public void setIsAutoCreate(String isAutoCreate) {
        this.isAutoCreate = isAutoCreate;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ClassTimeListBean> getClassTimeList() {
        return classTimeList;
    }

    public void setClassTimeList(List<ClassTimeListBean> classTimeList) {
        this.classTimeList = classTimeList;
    }

    public ClassInfoWrapper() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the bean's own fields; a null classDetail
        // is written as a null name and read back as null.
        dest.writeParcelable(this.classDetail, flags);
        dest.writeString(this.createdBy);
        dest.writeLong(this.createdOn);
        dest.writeString(this.entCode);
        dest.writeLong(this.id);
        dest.writeString(this.isAutoCreate);
        dest.writeString(this.lastUpdatedBy);
        dest.writeLong(this.lastUpdatedOn);
        dest.writeString(this.name);
        dest.writeInt(this.status);
        // writeList tags each entry with its value type, so ClassTimeListBean entries go in as
        // Parcelables together with their class name.
        dest.writeList(this.classTimeList);
    }

    protected ClassInfoWrapper(Parcel in) {
        // The class loader of ClassDetailBean is passed so the framework can load that class by
        // its recorded name and find its CREATOR.
        this.classDetail = in.readParcelable(ClassDetailBean.class.getClassLoader());
        this.createdBy = in.readString();
        this.createdOn = in.readLong();
        this.entCode = in.readString();
        this.id = in.readLong();
        this.isAutoCreate = in.readString();
        this.lastUpdatedBy = in.readString();
        this.lastUpdatedOn = in.readLong();
        this.name = in.readString();
        this.status = in.readInt();
        // The list is created first because readList appends into the list it is given instead of
        // returning a new one.
        this.classTimeList = new ArrayList<ClassTimeListBean>();
        in.readList(this.classTimeList, ClassTimeListBean.class.getClassLoader());
    }

    /**
     * Located by the framework under this exact name whenever a ClassInfoWrapper is unparcelled.
     */
    public static final Parcelable.Creator<ClassInfoWrapper> CREATOR = new Parcelable.Creator<ClassInfoWrapper>() {
        @Override
        public ClassInfoWrapper createFromParcel(Parcel source) {
            return new ClassInfoWrapper(source);
        }

        @Override
        public ClassInfoWrapper[] newArray(int size) {
            return new ClassInfoWrapper[size];
        }
    };

}
