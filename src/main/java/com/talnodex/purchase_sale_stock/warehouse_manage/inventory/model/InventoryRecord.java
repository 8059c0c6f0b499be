/*
 * Carries a submitted inventory count: the warehouse id, a long inventoryOn value, a manager code,
 * a remark and the detail lines built by InventoryDetailItem.create. Every field is a plain getter
 * and setter pair, with no checks.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model;

import java.util.List;

/**
 * 录入盘点的记录对象
 */

public class InventoryRecord {
    private long inventoryOn;
    private String managerCode;
    private String remark;
    private long warehouseId;
    /**
     * Stays null until setDetail is called; the getter returns the stored list itself, so changes
     * to it show through this record.
     */
    private List<InventoryDetailItem> detail;

    public long getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public long getInventoryOn() {
        return inventoryOn;
    }

    public void setInventoryOn(long inventoryOn) {
        this.inventoryOn = inventoryOn;
    }

    public String getManagerCode() {
        return managerCode;
    }

    public void setManagerCode(String managerCode) {
        this.managerCode = managerCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<InventoryDetailItem> getDetail() {
        return detail;
    }

    public void setDetail(List<InventoryDetailItem> detail) {
        this.detail = detail;
    }


}
