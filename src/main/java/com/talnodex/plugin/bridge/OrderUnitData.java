/*
 * Carries order unit settings: a switch string, a multi-unit flag string and the list of commodity
 * units, with plain accessors.
 */
package com.talnodex.plugin.bridge;

import com.talnodex.commodity.entity.CommodityUnit;

import java.util.ArrayList;

/**
 * Description :  订单多单位
 *
 */

public class OrderUnitData extends BaseRequest {

    /**
     * Both flags are raw strings; this class does not map them to booleans.
     */
    private String orderUnitSwitch;

    private String isMultiUnit;

    private ArrayList<CommodityUnit> unitList;

    public String getOrderUnitSwitch() {
        return orderUnitSwitch;
    }

    public void setOrderUnitSwitch(String orderUnitSwitch) {
        this.orderUnitSwitch = orderUnitSwitch;
    }

    public String getIsMultiUnit() {
        return isMultiUnit;
    }

    public void setIsMultiUnit(String isMultiUnit) {
        this.isMultiUnit = isMultiUnit;
    }

    public ArrayList<CommodityUnit> getUnitList() {
        return unitList;
    }

    public void setUnitList(ArrayList<CommodityUnit> unitList) {
        this.unitList = unitList;
    }

    /**
     * Always valid, even with a null unit list.
     */
    @Override
    public boolean isValid() {
        return true;
    }
}
