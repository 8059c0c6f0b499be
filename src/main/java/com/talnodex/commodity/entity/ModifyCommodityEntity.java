/*
 * Holds one editable line of an order being modified: model, the unit the line was created in,
 * quantity, outNum, available stock, unit price and subtotal, plus the units the quantity can be
 * shown in. Three constructors fill it from a cart line, from an order line loaded from the
 * network, or from a giveaway line, and each marks as checked the unit bean whose id matches
 * unitId. The conversion and name methods then read that checked bean to turn quantities to and
 * from the smallest unit. It is Parcelable, so writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.talnodex.commodity.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.util.CollectionUtils;
import cn.talnodex.commodity.model.CommodityUnit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ModifyCommodityEntity implements Parcelable {

    private long modelId;
    /**
     * The unit the line was created with; getOriginUnitName looks it up by id, while the checked
     * flag in the unit list can move to another unit.
     */
    private long unitId;

    private BigDecimal num;
    private BigDecimal outNum;
    private BigDecimal availableStorageNum;
    private BigDecimal price;
    private BigDecimal subTotal;

    /**
     * Starts empty because the giveaway constructor adds to it; the other two constructors and the
     * Parcel constructor replace it.
     */
    private List<ModifyOrderEntityFromNet.Commodity.UnitListBean> unitListBeanList = new ArrayList<>();

    private SourceType source;
    private EntryType type;

    /**
     * Parcelling stores ordinal(), not value, so reordering these constants changes how saved
     * parcels decode.
     */
    public enum SourceType {
        SALES(0), PRESENTS(1);
        int value;

        SourceType(int value) {
            this.value = value;
        }
    }

    public enum EntryType {
        OLD(0), NEW(1);
        int value;

        EntryType(int value) {
            this.value = value;
        }
    }

    /**
     * A cart line is always a new sales entry with outNum zero; its unit beans are rebuilt from
     * the cart item's units.
     */
    public ModifyCommodityEntity(CartLineItem sourceInfo) {
        this.modelId = sourceInfo.getCartItem().getModelId();
        this.unitId = sourceInfo.getUnitId();
        this.num = sourceInfo.getNum();
        this.outNum = BigDecimal.ZERO;
        this.availableStorageNum = sourceInfo.getCartItem().getModelAvailableInventoryQuantity();
        this.price = sourceInfo.getPrice();
        this.subTotal = sourceInfo.getTotalMoney();

        List<CommodityUnit> unitList = sourceInfo.getCartItem().getUnitList();
        List<ModifyOrderEntityFromNet.Commodity.UnitListBean> unitListBeanList = new ArrayList<>();
        // A null or empty unit list leaves the list empty, so unit names come back empty and
        // conversions return the quantity unchanged.
        if (!CollectionUtils.isEmpty(unitList)) {
            for (CommodityUnit un : unitList) {
                ModifyOrderEntityFromNet.Commodity.UnitListBean unitListBean = new ModifyOrderEntityFromNet.Commodity.UnitListBean();
                unitListBean.setUnitId(un.getUnitId());
                unitListBean.setUnitName(un.getUnitName());
                // The bean stores the rate as an int, so intValue drops any fractional part.
                unitListBean.setExchangeRate(un.getExchangeRate().intValue());
                unitListBean.setChecked(this.unitId == un.getUnitId());
                unitListBean.setIsPermitOrder(un.getIsPermitOrder());
                unitListBean.setIsMinUnit(un.getIsMinUnit());
                unitListBeanList.add(unitListBean);
            }
        }
        this.unitListBeanList = unitListBeanList;

        this.source = SourceType.SALES;
        this.type = EntryType.NEW;
    }

    /**
     * An existing order line keeps its modified quantity, price and subtotal and is marked OLD.
     */
    public ModifyCommodityEntity(ModifyOrderEntityFromNet.Commodity sourceInfo) {
        this.modelId = sourceInfo.getModelId();
        this.unitId = sourceInfo.getUnitId();
        this.num = sourceInfo.getModifiedNum();
        this.outNum = sourceInfo.getOutNum();
        this.availableStorageNum = sourceInfo.getAvailableStorageNum();
        this.price = sourceInfo.getModifiedUnitPrice();
        this.subTotal = sourceInfo.getModifiedSubtotal();

        this.unitListBeanList = sourceInfo.getUnitList();

        // Resets every flag so only beans matching unitId end up checked; this loop needs a
        // non-null list.
        for (ModifyOrderEntityFromNet.Commodity.UnitListBean bean : unitListBeanList) {
            bean.setChecked(this.unitId == bean.getUnitId());
        }

        this.source = SourceType.SALES;
        this.type = EntryType.OLD;
    }

    /**
     * Giveaways are held in the smallest unit, with one unit bean at rate 1 that is checked and
     * flagged as smallest and orderable, so the name and conversion methods all resolve to it.
     */
    public ModifyCommodityEntity(ModifyOrderEntityFromNet.GiveAwayBean sourceInfo) {
        this.modelId = sourceInfo.getModelId();
        this.unitId = sourceInfo.getMinUnitId();
        this.num = sourceInfo.getMinUnitNum();
        this.outNum = sourceInfo.getOutNum();
        this.availableStorageNum = sourceInfo.getAvailableStorageNum();
        this.price = sourceInfo.getMinUnitPrice();
        // Subtotal is computed here rather than read, e.g. 3 × 1.50 gives 4.50, the result scale
        // being the sum of both operands' scales.
        this.subTotal = sourceInfo.getMinUnitNum().multiply(sourceInfo.getMinUnitPrice());

        ModifyOrderEntityFromNet.Commodity.UnitListBean unitListBean = new ModifyOrderEntityFromNet.Commodity.UnitListBean();
        unitListBean.setUnitId(unitId);
        unitListBean.setUnitName(sourceInfo.getMinUnitName());
        unitListBean.setExchangeRate(1);
        unitListBean.setChecked(true);
        unitListBean.setIsPermitOrder("y");
        unitListBean.setIsMinUnit("y");
        unitListBeanList.add(unitListBean);

        this.source = SourceType.PRESENTS;
        this.type = sourceInfo.isNew() ? EntryType.NEW : EntryType.OLD;
    }

    public long getModelId() {
        return modelId;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public BigDecimal getNum() {
        return num;
    }

    public void setNum(BigDecimal num) {
        this.num = num;
    }

    public BigDecimal getOutNum() {
        return outNum;
    }

    public void setOutNum(BigDecimal outNum) {
        this.outNum = outNum;
    }

    public BigDecimal getAvailableStorageNum() {
        return availableStorageNum;
    }

    public void setAvailableStorageNum(BigDecimal availableStorageNum) {
        this.availableStorageNum = availableStorageNum;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(BigDecimal subTotal) {
        this.subTotal = subTotal;
    }

    public List<ModifyOrderEntityFromNet.Commodity.UnitListBean> getUnitListBeanList() {
        return unitListBeanList;
    }

    public void setUnitListBeanList(List<ModifyOrderEntityFromNet.Commodity.UnitListBean> unitListBeanList) {
        this.unitListBeanList = unitListBeanList;
    }

    public SourceType getSource() {
        return source;
    }

    public void setSource(SourceType source) {
        this.source = source;
    }

    public EntryType getType() {
        return type;
    }

    public void setType(EntryType type) {
        this.type = type;
    }

    // 按当前选择单位的换算率把数量换算为最小单位数量
    public BigDecimal toMinUnitNum(BigDecimal num, int scale) {
        // When several beans are checked, the last one wins; with none, the quantity is returned
        // as given.
        ModifyOrderEntityFromNet.Commodity.UnitListBean target = null;
        for (ModifyOrderEntityFromNet.Commodity.UnitListBean bean : unitListBeanList) {
            if (bean.isChecked()) {
                target = bean;
            }
        }
        if (target == null) {
            return num;
        }

        // E.g. a quantity of 2 at rate 12 with scale 0 gives 24; a rate of 0 yields 0.
        BigDecimal result = num.multiply(new BigDecimal(target.getExchangeRate()));
        return result.setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    // 数量还原到当前选择单位
    public BigDecimal toCurrentUnitNum(BigDecimal num, int scale) {
        ModifyOrderEntityFromNet.Commodity.UnitListBean target = null;
        for (ModifyOrderEntityFromNet.Commodity.UnitListBean bean : unitListBeanList) {
            if (bean.isChecked()) {
                target = bean;
            }
        }
        if (target == null) {
            return num;
        }
        BigDecimal result = num;
        // A negative scale falls back to two decimals, e.g. 30 at rate 12 gives 2.50; a rate of 0
        // makes divide throw ArithmeticException.
        if (scale < 0) {
            result = num.divide(new BigDecimal(target.getExchangeRate()), 2, BigDecimal.ROUND_HALF_UP);
        } else {
            result = num.divide(new BigDecimal(target.getExchangeRate()), scale, BigDecimal.ROUND_HALF_UP);
        }
        return result;
    }


    /**
     * Returns the first bean flagged "y" as smallest, or an empty string if none is.
     */
    public String getMinUnitName() {
        for (ModifyOrderEntityFromNet.Commodity.UnitListBean bean : unitListBeanList) {
            if ("y".equals(bean.getIsMinUnit())) {
                return bean.getUnitName();
            }
        }
        return "";
    }

    /**
     * Looks up the unit by unitId regardless of the checked flag, so it can differ from
     * getCurrentUnitName.
     */
    public String getOriginUnitName() {
        for (ModifyOrderEntityFromNet.Commodity.UnitListBean bean : unitListBeanList) {
            if (this.unitId == bean.getUnitId()) {
                return bean.getUnitName();
            }
        }
        return "";
    }

    /**
     * Takes the first checked bean, while the conversion methods take the last, which matters only
     * if several are checked.
     */
    public String getCurrentUnitName() {
        for (ModifyOrderEntityFromNet.Commodity.UnitListBean bean : unitListBeanList) {
            if (bean.isChecked()) {
                return bean.getUnitName();
            }
        }
        return "";
    }

    /**
     * True only when outNum is strictly greater than zero; null counts as nothing out.
     */
    public boolean hasOut() {
        if (outNum != null) {
            return outNum.compareTo(BigDecimal.ZERO) == 1;
        } else {
            return false;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other corrupts every later field.
     */
    protected ModifyCommodityEntity(Parcel in) {
        unitListBeanList = new ArrayList<ModifyOrderEntityFromNet.Commodity.UnitListBean>();

        this.modelId = in.readLong();
        this.unitId = in.readLong();
        this.num = (BigDecimal) in.readSerializable();
        this.outNum = (BigDecimal) in.readSerializable();
        this.availableStorageNum = (BigDecimal) in.readSerializable();
        this.price = (BigDecimal) in.readSerializable();
        this.subTotal = (BigDecimal) in.readSerializable();

        this.unitListBeanList = in.createTypedArrayList(ModifyOrderEntityFromNet.Commodity.UnitListBean.CREATOR);

        int tmpSource = in.readInt();
        // -1 marks a null enum; any other value indexes values() by ordinal.
        this.source = tmpSource == -1 ? null : SourceType.values()[tmpSource];
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : EntryType.values()[tmpType];

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.modelId);
        dest.writeLong(this.unitId);
        // BigDecimal fields travel as Serializable, matching the readSerializable casts in the
        // Parcel constructor.
        dest.writeSerializable(this.num);
        dest.writeSerializable(this.outNum);
        dest.writeSerializable(this.availableStorageNum);
        dest.writeSerializable(this.price);
        dest.writeSerializable(this.subTotal);

        // Unit beans are written with their own Parcelable code and read back through their
        // CREATOR.
        dest.writeTypedList(unitListBeanList);

        dest.writeInt(this.source == null ? -1 : this.source.ordinal());
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());

    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<ModifyCommodityEntity> CREATOR = new Creator<ModifyCommodityEntity>() {
        @Override
        public ModifyCommodityEntity createFromParcel(Parcel source) {
            return new ModifyCommodityEntity(source);
        }

        @Override
        public ModifyCommodityEntity[] newArray(int size) {
            return new ModifyCommodityEntity[size];
        }
    };
}
