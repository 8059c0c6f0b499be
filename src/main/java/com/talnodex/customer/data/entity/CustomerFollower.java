/*
 * Carries one follower's name, code and source type, and is parcelable for Android and
 * serializable for Java. isFromU8 derives a flag from the source type, and the parcel read order
 * mirrors the write order described on writeToParcel.
 */
package com.talnodex.customer.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class CustomerFollower implements Parcelable, Serializable {

    private String employeeName;
    private String employeeCode;
    private String employeeSourceType;

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getEmployeeSourceType() {
        return employeeSourceType;
    }

    public void setEmployeeSourceType(String employeeSourceType) {
        this.employeeSourceType = employeeSourceType;
    }

    /**
     * Compares the source type with the literal "200" via TextUtils.equals, which treats two nulls
     * as equal and a single null as unequal, so a null source type yields false rather than
     * throwing.
     */
    public boolean isFromU8() {
        return TextUtils.equals(getEmployeeSourceType(), "200");
    }

    @Override
    public String toString() {
        return "FollowUp{" +
                "employeeName='" + employeeName + '\'' +
                ", employeeCode='" + employeeCode + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Name first, then code, then source type. The Parcel constructor reads them back in that order, so both sides
     * must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.employeeName);
        dest.writeString(this.employeeCode);
        dest.writeString(this.employeeSourceType);
    }

    public CustomerFollower() {
    }

    /**
     * Reads name, code and source type in that order to match writeToParcel; a Parcel written in
     * any other order puts each string into the wrong field.
     */
    protected CustomerFollower(Parcel in) {
        this.employeeName = in.readString();
        this.employeeCode = in.readString();
        this.employeeSourceType = in.readString();
    }

    /**
     * The framework looks up this public static CREATOR field by name and calls createFromParcel
     * to rebuild a follower.
     */
    public static final Creator<CustomerFollower> CREATOR = new Creator<CustomerFollower>() {
        @Override
        public CustomerFollower createFromParcel(Parcel source) {
            return new CustomerFollower(source);
        }

        @Override
        public CustomerFollower[] newArray(int size) {
            return new CustomerFollower[size];
        }
    };
}
