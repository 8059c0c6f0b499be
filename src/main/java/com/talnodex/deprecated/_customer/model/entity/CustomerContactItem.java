/*
 * Row model for a contact picker list: id, display name and its pinyin, customer name, phone
 * number, raw contact JSON and a selection flag. It implements Parcelable so rows can be passed
 * between Android components; writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.talnodex.deprecated._customer.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 表示客户联系人列表项
 */

public class CustomerContactItem implements Parcelable {

    private String id; // 表示客户联系人的id
    private String contactName; // 表示客户联系人姓名
    /**
     * Contact data kept as a JSON string and not parsed here.
     */
    private String contactJson;//表示客户联系人

    private String contactNamePinyin; // 表示客户联系人姓名拼音
    private String customerName; // 表示客户名称
    private String phoneNumber; // 表示手机号
    /**
     * Mutable selection state, changed through setSelected.
     */
    private boolean isSelected; // 是否被选中
    /**
     * Leaves every string null and isSelected false.
     */
    public CustomerContactItem(){

    }
    /**
     * The parameters put contactName before contactJson, which differs from the order used in the
     * parcel.
     */
    public CustomerContactItem(String id, String contactName,String contactJson, String contactNamePinyin, String customerName, String phoneNumber, boolean isSelected) {
        this.id = id;
        this.contactName = contactName;
        this.contactJson = contactJson;
        this.contactNamePinyin = contactNamePinyin;
        this.customerName = customerName;
        this.phoneNumber = phoneNumber;
        this.isSelected = isSelected;

    }


    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNamePinyin() {
        return contactNamePinyin;
    }

    public void setContactNamePinyin(String contactNamePinyin) {
        this.contactNamePinyin = contactNamePinyin;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getContactJson() {
        return contactJson;
    }

    public void setContactJson(String contactJson) {
        this.contactJson = contactJson;
    }

    @Override
    public String toString() {
        // The output leaves out contactJson.
        return "CustomerContactItem{" +
                "id='" + id +'\''+
                "contactName='" + contactName + '\'' +
                ", contactNamePinyin='" + contactNamePinyin + '\'' +
                ", customerName='" + customerName + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: id, contactJson, contactName,
     * contactNamePinyin, customerName, phoneNumber, then the flag; reordering either side would
     * shift values into the wrong fields.
     */
    protected CustomerContactItem(Parcel in){
        this.id =in.readString();
        this.contactJson=in.readString();
        this.contactName =  in.readString();
        this.contactNamePinyin =  in.readString();
        this.customerName =  in.readString();
        this.phoneNumber = in.readString();
        // Any non-zero byte reads back as true, matching the 1 or 0 written below.
        this.isSelected =  in.readByte()!=0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.contactJson);
        dest.writeString(this.contactName);
        dest.writeString(this.contactNamePinyin);
        dest.writeString(this.customerName);
        dest.writeString(this.phoneNumber);
        dest.writeByte((byte)(isSelected? 1 :0));
    }

    /**
     * Android uses this CREATOR to rebuild items and typed arrays when unparcelling, so it must
     * stay public static final.
     */
    public static final Parcelable.Creator<CustomerContactItem> CREATOR = new Parcelable.Creator<CustomerContactItem>(){

        @Override
        public CustomerContactItem createFromParcel(Parcel source) {
            return new CustomerContactItem(source);
        }

        @Override
        public CustomerContactItem[] newArray(int size) {
            return new CustomerContactItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
