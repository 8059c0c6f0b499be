/*
 * Wraps a commodity model with a single quantity, a chosen unit index and a selection flag, and
 * makes it Parcelable. Writing strips the model's commodity and promotion list for the moment. A
 * copy read back from a Parcel has both as null but keeps a commodity name. The live model is put
 * back as it was once writing finishes.
 */
package com.talnodex.purchase_sale_stock.goods.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.talnodex.commodity.model.Commodity;
import cn.talnodex.commodity.model.CommodityModel;
import cn.talnodex.promotion.PromotionInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ModelSingleUnitWrapper implements Parcelable, Serializable {
    private CommodityModel model;
    private BigDecimal count;
    private int unitIndex;
    private boolean isSelected;

    /**
     * Only the model is set. count stays null, unitIndex 0 and isSelected false until the setters
     * run.
     */
    public ModelSingleUnitWrapper(CommodityModel model) {
        this.model = model;
    }

    public CommodityModel getModel() {
        return model;
    }

    public void setModel(CommodityModel model) {
        this.model = model;
    }

    public BigDecimal getCount() {
        return count;
    }

    public void setCount(BigDecimal count) {
        this.count = count;
    }

    public int getUnitIndex() {
        return unitIndex;
    }

    public void setUnitIndex(int unitIndex) {
        this.unitIndex = unitIndex;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "ModelWrapper{" +
                "model=" + model +
                ", count=" + count +
                ", unitIndex=" + unitIndex +
                ", isSelected=" + isSelected +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The model is written without its commodity and promotions; they are restored afterwards
        Commodity commodity = model.getCommodity();
        // The commodity, promotions and name are saved first so they can be put back on the live
        // model after writing.
        List<PromotionInfo> currentModelPromotionInfoVO = model.getPromotionVOList();
        String curentModelCommodityName = model.getCommodityName();
        // Copies the commodity's name into the model only when the model has none. The written
        // copy then still carries a name once the commodity is dropped, and a name already set is
        // kept.
        if (commodity != null && TextUtils.isEmpty(model.getCommodityName())) {
            model.setCommodityName(commodity.getName());
        }
        model.setCommodity(null);
        model.setPromotionVOList(null);

        dest.writeSerializable(this.model);
        dest.writeSerializable(this.count);
        dest.writeInt(this.unitIndex);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);

        // Restores all three saved values, including an empty name, so parcelling leaves the
        // caller's model unchanged.
        model.setCommodity(commodity);
        model.setPromotionVOList(currentModelPromotionInfoVO);
        model.setCommodityName(curentModelCommodityName);
    }

    protected ModelSingleUnitWrapper(Parcel in) {
        // Reads back in write order. The model arrives without its commodity and promotion list.
        this.model = (CommodityModel) in.readSerializable();
        this.count = (BigDecimal) in.readSerializable();
        this.unitIndex = in.readInt();
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<ModelSingleUnitWrapper> CREATOR = new Creator<ModelSingleUnitWrapper>() {
        @Override
        public ModelSingleUnitWrapper createFromParcel(Parcel source) {
            return new ModelSingleUnitWrapper(source);
        }

        @Override
        public ModelSingleUnitWrapper[] newArray(int size) {
            return new ModelSingleUnitWrapper[size];
        }
    };
}
