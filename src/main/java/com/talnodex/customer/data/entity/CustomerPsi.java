/*
 * Holds five shipping-related strings for a customer: warehouse name and id, sales area path and
 * name, and a notice phone. It travels between Android components through writeToParcel and the
 * CREATOR-driven Parcel constructor, and can also be Java-serialized.
 */
package com.talnodex.customer.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * description: 客户发货信息
 */

public class CustomerPsi implements Parcelable , Serializable {
    private String wareHouseName; //默认仓库名
    private String wareHouseId; // 默认仓库id
    private String areaCodePath; //销售区域编码
    private String noticePhone; //发货通知短信接收电话
    private String areaCodeName; //销售区域名称


    public String getWareHouseName() {
        return wareHouseName;
    }

    public void setWareHouseName(String wareHouseName) {
        this.wareHouseName = wareHouseName;
    }

    public String getWareHouseId() {
        return wareHouseId;
    }

    public void setWareHouseId(String wareHouseId) {
        this.wareHouseId = wareHouseId;
    }

    public String getAreaCodePath() {
        return areaCodePath;
    }

    public void setAreaCodePath(String areaCodePath) {
        this.areaCodePath = areaCodePath;
    }

    public String getNoticePhone() {
        return noticePhone;
    }

    public void setNoticePhone(String noticePhone) {
        this.noticePhone = noticePhone;
    }

    public void setAreaCodeName(String areaCodeName) {
        this.areaCodeName = areaCodeName;
    }

    public String getAreaCodeName() {
        return this.areaCodeName;
    }

    @Override
    public String toString() {
        return "CustomerPsi{" +
                "wareHouseId='" + wareHouseId + '\'' +
                ", areaCodePath='" + areaCodePath + '\'' +
                ", noticePhone='" + noticePhone + '\'' +
                '}';
    }

    /**
     * All five fields start null; callers fill them through the setters.
     */
    public CustomerPsi() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the five strings in declaration order, wareHouseName first and areaCodeName last, and
     * the Parcel constructor reads the same sequence. Parcel strings carry no field names, so a
     * mismatch silently puts, for example, the warehouse id into the name field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wareHouseName);
        dest.writeString(this.wareHouseId);
        dest.writeString(this.areaCodePath);
        dest.writeString(this.noticePhone);
        dest.writeString(this.areaCodeName);
    }

    protected CustomerPsi(Parcel in) {
        this.wareHouseName = in.readString();
        this.wareHouseId = in.readString();
        this.areaCodePath = in.readString();
        this.noticePhone = in.readString();
        this.areaCodeName = in.readString();
    }

    /**
     * Found by the framework under the exact name CREATOR; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<CustomerPsi> CREATOR = new Creator<CustomerPsi>() {
        @Override
        public CustomerPsi createFromParcel(Parcel source) {
            return new CustomerPsi(source);
        }

        @Override
        public CustomerPsi[] newArray(int size) {
            return new CustomerPsi[size];
        }
    };
}
