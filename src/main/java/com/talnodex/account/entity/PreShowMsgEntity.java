/*
 * Holds a company's name, contact and telephone, and passes them between Android components as a
 * Parcelable.
 */
package com.talnodex.account.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The company details that the preview of the notice message shows.
 */
public class PreShowMsgEntity implements Parcelable {

    private String companyName;
    private String contact;
    private String telephone;

    public PreShowMsgEntity() {
    }

    /**
     * Reads the strings in the same order that writeToParcel writes them. Changing or adding a
     * field needs the same change in both places, or the values land in the wrong fields.
     */
    protected PreShowMsgEntity(Parcel in) {
        companyName = in.readString();
        contact = in.readString();
        telephone = in.readString();
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(companyName);
        dest.writeString(contact);
        dest.writeString(telephone);
    }

    /**
     * Parcelable needs this public static CREATOR field to rebuild instances; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<PreShowMsgEntity> CREATOR = new Creator<PreShowMsgEntity>() {
        @Override
        public PreShowMsgEntity createFromParcel(Parcel in) {
            return new PreShowMsgEntity(in);
        }

        @Override
        public PreShowMsgEntity[] newArray(int size) {
            return new PreShowMsgEntity[size];
        }
    };
}
