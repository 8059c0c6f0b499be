/*
 * A unit a commodity can be counted in, with its alias, status, sort number and flags, made
 * Parcelable and Serializable to travel between components. Units sort by sortNum, and toString
 * returns only the alias, so the unit reads as its alias wherever it is turned into text. equals
 * is not overridden, so two units are equal only when they are the same object.
 */
package com.talnodex.purchase_sale_stock.goods.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;

public class GoodsUnit implements Parcelable, Serializable, Comparable<GoodsUnit> {
    private int commodityId;
    private int exchangeRate;
    private int id;
    /**
     * These flags are strings rather than booleans, and this class does not check their values.
     */
    private String isMinUnit;
    private String isPermitOrder;
    private int sortNum;
    private int status;
    private String unitAlias;
    private int            unitId;

    public int getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIsMinUnit() {
        return isMinUnit;
    }

    public void setIsMinUnit(String isMinUnit) {
        this.isMinUnit = isMinUnit;
    }

    public String getIsPermitOrder() {
        return isPermitOrder;
    }

    public void setIsPermitOrder(String isPermitOrder) {
        this.isPermitOrder = isPermitOrder;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUnitAlias() {
        return unitAlias;
    }

    public void setUnitAlias(String unitAlias) {
        this.unitAlias = unitAlias;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public GoodsUnit() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: commodityId, exchangeRate, id,
     * isMinUnit, isPermitOrder, sortNum, status, unitAlias, unitId. Any change must be made in
     * both places.
     */
    protected GoodsUnit(Parcel in) {
        this.commodityId = in.readInt();
        this.exchangeRate = in.readInt();
        this.id = in.readInt();
        this.isMinUnit = in.readString();
        this.isPermitOrder = in.readString();
        this.sortNum = in.readInt();
        this.status = in.readInt();
        this.unitAlias = in.readString();
        this.unitId = in.readInt();
    }

    @Override
    public int compareTo(@NonNull GoodsUnit another) {
        // Sorts ascending by sortNum, so a unit with 1 comes before one with 2. Equal sort numbers
        // give 0.
        return Integer.compare(sortNum, another.sortNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.commodityId);
        dest.writeInt(this.exchangeRate);
        dest.writeInt(this.id);
        dest.writeString(this.isMinUnit);
        dest.writeString(this.isPermitOrder);
        dest.writeInt(this.sortNum);
        dest.writeInt(this.status);
        dest.writeString(this.unitAlias);
        dest.writeInt(this.unitId);
    }

    public static final Creator<GoodsUnit> CREATOR = new Creator<GoodsUnit>() {
        @Override
        public GoodsUnit createFromParcel(Parcel source) {
            return new GoodsUnit(source);
        }

        @Override
        public GoodsUnit[] newArray(int size) {
            return new GoodsUnit[size];
        }
    };

    @Override
    public String toString() {
        // Returns the alias itself, which is null when no alias was set.
        return unitAlias;
    }
}
