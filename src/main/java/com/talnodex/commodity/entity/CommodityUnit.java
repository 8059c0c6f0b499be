/*
 * Carries two kinds of data for one commodity unit: the unit's own data (commodityId, unitName,
 * unitId, exchange rate, "y"/"n" flags for relation, minimum unit and order permission) and a
 * SortableTag view built on the separate id, name and sortNum fields. Each boolean helper is true
 * only when its flag is exactly "y", so null reads as false. Newness and sameness use only the
 * tag-view fields and follow the same rules as CommodityTag.
 */
package com.talnodex.commodity.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商品单位
 *
 */
public class CommodityUnit implements SortableTag, Serializable {

    private String commodityId;
    private String unitName;
    private String isRelate;
    private String isRequire;
    private String unitId;
    private String id;
    private String name;
    private int sortNum;
    /**
     * Stays null until set; nothing here gives it a default or checks its sign.
     */
    private BigDecimal exchangeRate;
    private String isMinUnit;
    private String isPermitOrder;

    /**
     * Sort positions put the minimum unit at 1 and the first and second sub units at 2 and 3, all
     * counted from MIN_UNIT_SORT_NUM.
     */
    public static final int MIN_UNIT_SORT_NUM = 1;
    public static final int SUB_UNIT_1_SORT_NUM = MIN_UNIT_SORT_NUM + 1;
    public static final int SUB_UNIT_2_SORT_NUM = MIN_UNIT_SORT_NUM + 2;
    /**
     * Each YES constant is "y" and each NO is "n"; the helpers below compare only against the YES
     * values.
     */
    public static final String RELATE_YES = "y";
    public static final String RELATE_NO = "n";
    public static final String MIN_YES = "y";
    public static final String MIN_NO = "n";
    public static final String PERMIT_ORDER_YES = "y";
    public static final String PERMIT_ORDER_NO = "n";

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    /**
     * True only when isRelate is exactly "y"; null or "n" read as false.
     */
    public boolean isUsedByCommodityOrders() {
        return RELATE_YES.equals(isRelate);
    }

    public String getIsRelate() {
        return isRelate;
    }

    public void setIsRelate(String isRelate) {
        this.isRelate = isRelate;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getIsRequire() {
        return isRequire;
    }

    public void setIsRequire(String isRequire) {
        this.isRequire = isRequire;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public BigDecimal getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(BigDecimal exchangeRate) {
        this.exchangeRate = exchangeRate;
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

    public boolean isThisMinUnit() {
        return MIN_YES.equals(isMinUnit);
    }

    public boolean isThisPermitOrder() {
        return PERMIT_ORDER_YES.equals(isPermitOrder);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    /**
     * Sets only the showing name and leaves id empty, so the unit counts as newly added.
     */
    public CommodityUnit(String name) {
        this.name = name;
    }

    public CommodityUnit() {
    }


    /**
     * A non-empty id here makes the unit count as already saved.
     */
    public CommodityUnit(String id, String name, int sortNum) {
        this.id = id;
        this.name = name;
        this.sortNum = sortNum;
    }

    /**
     * Another accessor for unitName, the same field as getUnitName. It is separate from name,
     * which the showing tag uses.
     */
    public String getCommoidityUnitStr() {
        return this.unitName;
    }

    public void setCommoidityUnitStr(String s) {
        this.unitName = s;
    }

    @Override
    public void setSortedIndex(int s) {
        sortNum = s;
    }

    @Override
    public int getSortedIndex() {
        return sortNum;
    }

    @Override
    public String getShowingTag() {
        return name;
    }

    @Override
    public void setShowingTag(String s) {
        name = s;
    }


    @Override
    public boolean isNewAddedTag() {
        return TextUtils.isEmpty(id);
    }

    /**
     * Compares only id, name and sortNum of two saved CommodityUnit objects; unitName, exchange
     * rate and the flags don't take part.
     */
    @Override
    public boolean isSameWith(SortableTag o) {
        if (!(o instanceof CommodityUnit))
            return false;
        if (isNewAddedTag() || o.isNewAddedTag())
            return false;
        return ((CommodityUnit) o).getId().equals(this.getId())
                && ((CommodityUnit) o).getName().equals(this.getName())
                && ((CommodityUnit) o).getSortNum() == this.getSortNum();
    }
}
