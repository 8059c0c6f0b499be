/*
 * Carries a single filter type string and can be passed between Android components as a
 * Parcelable. The four constants are filter labels read from string resources once, when the class
 * is first initialized.
 */
package com.talnodex.duang.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

/**
 * 描述 ：大旺筛选实体<br/>
 */
public class DuangSift implements Parcelable {

    /**
     * 全部
     */
    public static final String ALL = ResourceHelper.getString(R.string.quanbu);

    /**
     * 我发出的
     */
    public static final String SEND = ResourceHelper.getString(R.string.wofachude);

    /**
     * 我收到的
     */
    public static final String RECEVIED = ResourceHelper.getString(R.string.woshoudaode);

    /**
     * 待确认
     */
    public static final String UNCONFIRMED = ResourceHelper.getString(R.string.daiquerende);


    /**
     * 筛选的类型
     */
    public String type;

    public DuangSift(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds only type, and the Parcel constructor must read back exactly what is
        // written here, in the same order.
        dest.writeString(this.type);
    }

    protected DuangSift(Parcel in) {
        this.type = in.readString();
    }

    /**
     * Android rebuilds instances and arrays from a parcel through this field, which must stay
     * public, static and named CREATOR.
     */
    public static final Creator<DuangSift> CREATOR = new Creator<DuangSift>() {
        @Override
        public DuangSift createFromParcel(Parcel source) {
            return new DuangSift(source);
        }

        @Override
        public DuangSift[] newArray(int size) {
            return new DuangSift[size];
        }
    };
}
