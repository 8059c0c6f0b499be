/*
 * Holds a warehouse's code and name, both final, and moves them through a Parcel as code, then
 * name. The Parcel constructor must read them back in that same order.
 */
package com.talnodex.purchase_sale_stock.goods.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A warehouse that goods pickers filter by: its code (the warehouse id) and its name. Passed
 * between pages as a Parcelable list.
 */
public class GoodsWarehouse implements Parcelable {
    private final String code;
    private final String name;

    public GoodsWarehouse(String code, String name) {
        this.code = code;
        this.name = name;
    }

    protected GoodsWarehouse(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    public String getCode() {
        return code;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds CREATOR by name to rebuild each warehouse, including the whole lists passed
     * between pages.
     */
    public static final Creator<GoodsWarehouse> CREATOR = new Creator<GoodsWarehouse>() {
        @Override
        public GoodsWarehouse createFromParcel(Parcel in) {
            return new GoodsWarehouse(in);
        }

        @Override
        public GoodsWarehouse[] newArray(int size) {
            return new GoodsWarehouse[size];
        }
    };
}
