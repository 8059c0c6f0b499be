/*
 * One page of a paged commodity model query: page count, page number, page size, total record
 * count and the records on this page. It implements both Parcelable and Serializable. The Parcel
 * constructor reads the four counters and then the list, in the order writeToParcel writes them.
 */
package com.talnodex.purchase_sale_stock.goods.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.talnodex.commodity.model.CommodityModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelPage implements Parcelable, Serializable {

    private int pageCount;
    private int pageNo;
    private int pageSize;
    private int recordCount;
    /**
     * Set through the setter as given. After unparcelling it is a fresh ArrayList, not the
     * instance that was written.
     */
    private List<CommodityModel> records;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public List<CommodityModel> getRecords() {
        return records;
    }

    public void setRecords(List<CommodityModel> records) {
        this.records = records;
    }

    @Override
    public String toString() {
        return "ModelPage{" +
                "pageCount=" + pageCount +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", recordCount=" + recordCount +
                ", records=" + records +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageCount);
        dest.writeInt(this.pageNo);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.recordCount);
        // Counters go first and the record list last, matching the read order in the Parcel
        // constructor.
        dest.writeList(this.records);
    }

    public ModelPage() {
    }

    protected ModelPage(Parcel in) {
        this.pageCount = in.readInt();
        this.pageNo = in.readInt();
        this.pageSize = in.readInt();
        this.recordCount = in.readInt();
        // The target list is created before readList, so the records are added into a non-null
        // list. CommodityModel's class loader resolves the element class.
        this.records = new ArrayList<CommodityModel>();
        in.readList(this.records, CommodityModel.class.getClassLoader());
    }

    public static final Creator<ModelPage> CREATOR = new Creator<ModelPage>() {
        @Override
        public ModelPage createFromParcel(Parcel source) {
            return new ModelPage(source);
        }

        @Override
        public ModelPage[] newArray(int size) {
            return new ModelPage[size];
        }
    };
}
