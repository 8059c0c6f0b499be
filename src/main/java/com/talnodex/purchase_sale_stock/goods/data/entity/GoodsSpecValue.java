/*
 * One selectable value of a goods specification, read from JSON through Gson and passed between
 * Android components as a Parcelable. Identity follows the numeric id, while ordering follows
 * sortNum, so the two can disagree. Values with equal sortNum compare as 0, yet are unequal when
 * their ids differ. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.talnodex.purchase_sale_stock.goods.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodsSpecValue implements Parcelable, Serializable, Comparable<GoodsSpecValue> {

    private int sortNum;
    private long specId;
    private String specName;
    /**
     * Gson fills this from either the "val" or the "specVal" JSON key.
     */
    @SerializedName(value = "val", alternate = "specVal")
    private String value;
    /**
     * Bound to the JSON key "isChoose" instead of the field name.
     */
    @SerializedName("isChoose")
    private boolean isSelected;
    private String code;
    private long id;
    private long status;

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public long getSpecId() {
        return specId;
    }

    public void setSpecId(long specId) {
        this.specId = specId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "GoodsSpecValue{" +
                "isSelected=" + isSelected +
                ", value='" + value + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

    @Override
    public int compareTo(@NonNull GoodsSpecValue another) {
        // Sorts ascending by sortNum, for example 1 before 4. Ties return 0 regardless of id or
        // value.
        return Integer.compare(sortNum, another.sortNum);
    }

    @Override
    public boolean equals(Object obj) {
        // Only the id is compared, so two values with different text but the same id count as
        // equal.
        if (obj instanceof GoodsSpecValue) {
            GoodsSpecValue other = (GoodsSpecValue) obj;
            return getId() == other.getId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the way Long.hashCode does, for example id 5 gives 5.
        // This keeps it consistent with equals, which also uses only the id.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order isSelected, sortNum, specId, specName, value, code, id, status. A
        // new field must go in at the same spot here and in the Parcel constructor.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sortNum);
        dest.writeLong(this.specId);
        dest.writeString(this.specName);
        dest.writeString(this.value);
        dest.writeString(this.code);
        dest.writeLong(this.id);
        dest.writeLong(this.status);
    }

    public GoodsSpecValue() {
    }

    protected GoodsSpecValue(Parcel in) {
        this.isSelected = in.readByte() != 0;
        this.sortNum = in.readInt();
        this.specId = in.readLong();
        this.specName = in.readString();
        this.value = in.readString();
        this.code = in.readString();
        this.id = in.readLong();
        this.status = in.readLong();
    }

    public static final Creator<GoodsSpecValue> CREATOR = new Creator<GoodsSpecValue>() {
        @Override
        public GoodsSpecValue createFromParcel(Parcel source) {
            return new GoodsSpecValue(source);
        }

        @Override
        public GoodsSpecValue[] newArray(int size) {
            return new GoodsSpecValue[size];
        }
    };
}
