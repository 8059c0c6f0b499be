/*
 * Holds one line of an inventory count entry: model, quantity, minimum-unit quantity, unit and
 * remark. The static factory copies those five values from a CommodityItem, and InventoryRecord
 * carries a list of these as its detail.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model;

import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommodityItem;

import java.math.BigDecimal;

/**
 * 录入盘点的明细Item
 */

public class InventoryDetailItem {
    private long modelId;
    private BigDecimal num;
    private BigDecimal minUnitNum;
    private long unitId;
    private String remark;
    /**
     * Copies the five values through CommodityItem's getters in one pass, so the result is only as
     * complete as the source; a null item throws NullPointerException at the first call.
     */
    public static InventoryDetailItem create(CommodityItem item){
        InventoryDetailItem inventoryDetailItem = new InventoryDetailItem();
        inventoryDetailItem.setMinUnitNum(item.getMinUnitNum());
        inventoryDetailItem.setModelId(item.getModelId());
        inventoryDetailItem.setNum(item.getNum());
        inventoryDetailItem.setRemark(item.getRemark());
        inventoryDetailItem.setUnitId(item.getUnitId());
        return inventoryDetailItem;
    }

    public long getModelId() {
        return modelId;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

    public BigDecimal getNum() {
        return num;
    }

    public void setNum(BigDecimal num) {
        this.num = num;
    }

    public BigDecimal getMinUnitNum() {
        return minUnitNum;
    }

    public void setMinUnitNum(BigDecimal minUnitNum) {
        this.minUnitNum = minUnitNum;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
