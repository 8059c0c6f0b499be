/*
 * Holds five strings for one contact and can be packed into an Android Parcel and rebuilt from
 * one. The Parcel constructor and writeToParcel must handle the fields in the same order. Every
 * field except card_url has a setter; card_url can only be read in this class.
 */
package com.talnodex.customer.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact as a customer carries it: its id, name and pinyin, phone and business-card image.
 * The field names are the JSON keys.
 */
public class CustomerContact implements Parcelable {
    /**
     * Renaming these underscore fields would break the match with the JSON keys the class comment
     * describes.
     */
    private String contacts_id;
    private String name;
    private String name_py;
    private String phone;
    private String card_url;

    public CustomerContact() {
    }

    public String getContacts_id() {
        return contacts_id;
    }

    public void setContacts_id(String contacts_id) {
        this.contacts_id = contacts_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_py() {
        return name_py;
    }

    public void setName_py(String name_py) {
        this.name_py = name_py;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCard_url() {
        return card_url;
    }

    /**
     * Order here must match writeToParcel exactly: contacts_id, name, name_py, phone, card_url; a
     * mismatch silently shifts values into the wrong fields.
     */
    protected CustomerContact(Parcel in) {
        contacts_id = in.readString();
        name = in.readString();
        name_py = in.readString();
        phone = in.readString();
        card_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is not used; only the five strings are written.
        dest.writeString(contacts_id);
        dest.writeString(name);
        dest.writeString(name_py);
        dest.writeString(phone);
        dest.writeString(card_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild parcelled contacts; newArray
     * only sizes an array and leaves every slot null.
     */
    public static final Creator<CustomerContact> CREATOR = new Creator<CustomerContact>() {
        @Override
        public CustomerContact createFromParcel(Parcel in) {
            return new CustomerContact(in);
        }

        @Override
        public CustomerContact[] newArray(int size) {
            return new CustomerContact[size];
        }
    };
}
