/*
 * Carries an order's consignee name, phone and address, and can travel either as a Parcelable or
 * as a Serializable. The Parcel paths write and read the three strings in one fixed order, so
 * adding a field means changing writeToParcel and the Parcel constructor together.
 */
package com.talnodex.purchase_sale_stock.order.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Who receives the goods of an order and where, as the order list returns it.
 */
public class ConsigneeInfo implements Parcelable, Serializable {
    private String consignee;
    private String phone;
    private String address;

    /**
     * Leaves all three fields null.
     */
    public ConsigneeInfo() {
    }

    protected ConsigneeInfo(Parcel in) {
        consignee = in.readString();
        phone = in.readString();
        address = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(consignee);
        dest.writeString(phone);
        dest.writeString(address);
    }

    public static final Creator<ConsigneeInfo> CREATOR = new Creator<ConsigneeInfo>() {
        @Override
        public ConsigneeInfo createFromParcel(Parcel in) {
            return new ConsigneeInfo(in);
        }

        @Override
        public ConsigneeInfo[] newArray(int size) {
            return new ConsigneeInfo[size];
        }
    };
}
