/*
 * Wraps a commodity model with one quantity per unit of that model, plus a selection flag and a
 * chosen unit index. The counts list lines up with the model's unit list by position, and every
 * entry starts at zero. setCount and getCount work through that position. They quietly ignore or
 * default any position past the end.
 */
package com.talnodex.purchase_sale_stock.goods.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.talnodex.commodity.model.CommodityModel;

import com.talnodex.util.CollectionUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ModelMultiUnitWrapper implements Parcelable, Serializable {

    private CommodityModel model;
    private List<BigDecimal> counts;
    private boolean isSelected;
    private int unitIndex;

    /**
     * A model with three units gets counts [0, 0, 0]. When the reported size is zero, the list
     * stays null; getCount then answers zero and setCount does nothing.
     */
    public ModelMultiUnitWrapper(CommodityModel model) {
        this.model = model;

        int count = CollectionUtils.size(model.getUnitList());
        if (count > 0) {
            this.counts = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                counts.add(BigDecimal.ZERO);
            }
        }
    }

    public CommodityModel getModel() {
        return model;
    }

    public void setModel(CommodityModel model) {
        this.model = model;
    }

    public List<BigDecimal> getCounts() {
        return counts;
    }

    public void setCounts(List<BigDecimal> counts) {
        this.counts = counts;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getUnitIndex() {
        return unitIndex;
    }

    public void setUnitIndex(int unitIndex) {
        this.unitIndex = unitIndex;
    }

    /**
     * Writes only when the position lies inside the list. For counts [0, 0, 0], setCount(1, 5)
     * gives [0, 5, 0], while setCount(3, 5) changes nothing. A negative position passes the size
     * check, and the list throws.
     */
    public void setCount(int position, BigDecimal count) {
        if (null != counts && counts.size() > position) {
            counts.set(position, count);
        }
    }

    /**
     * A position past the end, or a null list, reads as zero instead of failing.
     */
    public BigDecimal getCount(int position) {
        if (null != counts && counts.size() > position) {
            return counts.get(position);
        } else {
            return BigDecimal.ZERO;
        }
    }

    @Override
    public String toString() {
        return "ModelMultiUnitWrapper{" +
                "model=" + model +
                ", counts=" + counts +
                ", isSelected=" + isSelected +
                ", unitIndex=" + unitIndex +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The model goes in as a Serializable and the counts as a list. The Parcel constructor
        // reads them back in this same order.
        dest.writeSerializable(this.model);
        dest.writeList(this.counts);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.unitIndex);
    }

    protected ModelMultiUnitWrapper(Parcel in) {
        this.model = (CommodityModel) in.readSerializable();
        this.counts = new ArrayList<BigDecimal>();
        in.readList(this.counts, Integer.class.getClassLoader());
        this.isSelected = in.readByte() != 0;
        this.unitIndex = in.readInt();
    }

    public static final Creator<ModelMultiUnitWrapper> CREATOR = new Creator<ModelMultiUnitWrapper>() {
        @Override
        public ModelMultiUnitWrapper createFromParcel(Parcel source) {
            return new ModelMultiUnitWrapper(source);
        }

        @Override
        public ModelMultiUnitWrapper[] newArray(int size) {
            return new ModelMultiUnitWrapper[size];
        }
    };
}
