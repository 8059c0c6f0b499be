/*
 * Holds one inventory count record for a list view: its id, three commodity-kind counts, the
 * inventoryOn value, manager code, warehouse id and name, and creator. Fields are set and read one
 * by one; the class computes nothing from them.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model;

/**
 * 盘点记录
 *
 */
public class InventorySummary {
    private long id;
    /**
     * The three kind counts are plain ints that start at 0; nothing here ties the total to the in
     * and out counts.
     */
    private int storageInCommodityKind;
    private int storageOutCommodityKind;
    private int totalCommodityKind;
    private long inventoryOn;
    private String managerCode;
    /**
     * Holds the id next to warehouseName; the class does not check that the two belong together.
     */
    private long warehouseId;
    private String warehouseName;
    private String createdBy;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStorageInCommodityKind() {
        return storageInCommodityKind;
    }

    public void setStorageInCommodityKind(int storageInCommodityKind) {
        this.storageInCommodityKind = storageInCommodityKind;
    }

    public int getStorageOutCommodityKind() {
        return storageOutCommodityKind;
    }

    public void setStorageOutCommodityKind(int storageOutCommodityKind) {
        this.storageOutCommodityKind = storageOutCommodityKind;
    }

    public int getTotalCommodityKind() {
        return totalCommodityKind;
    }

    public void setTotalCommodityKind(int totalCommodityKind) {
        this.totalCommodityKind = totalCommodityKind;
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

    public String getCreatedBy() {
        return createdBy;
    }

    public void setManagerCode(String managerCode) {
        this.managerCode = managerCode;
    }

    public long getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }
}
