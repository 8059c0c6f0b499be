/*
 * Describes a customer category with a name, code, order number, discount and an int prompt, plus
 * the sort letter and first character that SortableItem requires. The NO_TYPE_* constants supply
 * string defaults for the uncategorized case. Instances move between components as Parcels or
 * through Java serialization.
 */
package com.talnodex.customer.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.ResourceHelper;
import com.talnodex.base.SortableItem;
import com.talnodex.mgm.jdy.R;

import java.io.Serializable;

public class CustomerType implements Parcelable, SortableItem, Serializable {

    /**
     * NO_TYPE_DISCOUNT and NO_TYPE_PROMP are strings, while discount is a double and prompt an
     * int, so callers must parse them before comparing or assigning.
     */
    public static final String NO_TYPE_DISCOUNT = "100.0";
    /**
     * Evaluated once, when the class is first initialized, so it keeps whatever string
     * ResourceHelper returned at that moment.
     */
    public static final String NO_TYPE_NAME = ResourceHelper.getString(R.string.weifenlei);
    public static final String NO_TYPE_PROMP = "30";

    private String name;
    private String code;
    private int orderNo;
    private double discount;
    private String sortLetter;
    private char firstChar;
    //默认的账期
    private int prompt;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public void setFirstChar(char firstChar) {
        this.firstChar = firstChar;
    }

    @Override
    public String getSortLetter() {
        return sortLetter;
    }

    @Override
    public char getFirstChar() {
        return firstChar;
    }

    @Override
    public String toString() {
        return "CustomerType{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", orderNo=" + orderNo +
                ", discount=" + discount +
                ", sortLetter='" + sortLetter + '\'' +
                ", firstChar=" + firstChar +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is name, code, orderNo, discount, sortLetter, firstChar, prompt, and the Parcel
     * constructor reads each with the matching typed call (readString, readInt, readDouble). A
     * type or order mismatch corrupts every following value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeInt(this.orderNo);
        dest.writeDouble(this.discount);
        dest.writeString(this.sortLetter);
        // The char is widened to int for writing, and the constructor casts it back. No value is
        // lost, since every char fits in an int: 'A' goes out as 65 and comes back as 'A'.
        dest.writeInt(this.firstChar);
        dest.writeInt(this.prompt);
    }

    public CustomerType() {
    }

    protected CustomerType(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.orderNo = in.readInt();
        this.discount = in.readDouble();
        this.sortLetter = in.readString();
        this.firstChar = (char) in.readInt();
        this.prompt = in.readInt();
    }

    public static final Creator<CustomerType> CREATOR = new Creator<CustomerType>() {
        @Override
        public CustomerType createFromParcel(Parcel source) {
            return new CustomerType(source);
        }

        @Override
        public CustomerType[] newArray(int size) {
            return new CustomerType[size];
        }
    };

    public int getPrompt() {
        return prompt;
    }

    public void setPrompt(int prompt) {
        this.prompt = prompt;
    }
}
