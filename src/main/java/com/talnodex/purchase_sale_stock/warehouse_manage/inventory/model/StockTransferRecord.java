/*
 * Holds the detail of a stock change tied to a count: the storage-in and storage-out documents,
 * each with an id and a serial string, and the lines for each side as InventoryItemDetail lists.
 * It also carries the warehouse, manager code, creator, remark, a total kind count, an int type
 * and an inventoryOn value. All members are plain getters and setters, so the class only carries
 * data between the code that fills it and the code that shows it.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model;

import java.util.List;

public class StockTransferRecord {

    private String remark;
    /**
     * A plain int that starts at 0; the class does not count the entries of the two detail lists
     * to fill it.
     */
    private int totalCommodityKind;
    private long storageInId;
    private String storageInSn;
    private long storageOutId;
    private String storageOutSn;
    /**
     * An int whose values are not mapped to meanings in this class; it defaults to 0.
     */
    private int type;
    private String managerCode;
    private long warehouseId;
    private String warehouseName;
    private String createdBy;
    /**
     * The in and out lists are independent and may be null until set; each line's getSpecDesc
     * gives its spec label for display.
     */
    private List<InventoryItemDetail> storageInDetail;
    private List<InventoryItemDetail> storageOutDetail;
    private long inventoryOn;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getTotalCommodityKind() {
        return totalCommodityKind;
    }

    public void setTotalCommodityKind(int totalCommodityKind) {
        this.totalCommodityKind = totalCommodityKind;
    }

    public long getStorageInId() {
        return storageInId;
    }

    public void setStorageInId(long storageInId) {
        this.storageInId = storageInId;
    }

    public String getStorageInSn() {
        return storageInSn;
    }

    public void setStorageInSn(String storageInSn) {
        this.storageInSn = storageInSn;
    }

    public long getStorageOutId() {
        return storageOutId;
    }

    public void setStorageOutId(long storageOutId) {
        this.storageOutId = storageOutId;
    }

    public String getStorageOutSn() {
        return storageOutSn;
    }

    public void setStorageOutSn(String storageOutSn) {
        this.storageOutSn = storageOutSn;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getManagerCode() {
        return managerCode;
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

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public List<InventoryItemDetail> getStorageInDetail() {
        return storageInDetail;
    }

    public void setStorageInDetail(List<InventoryItemDetail> storageInDetail) {
        this.storageInDetail = storageInDetail;
    }

    public List<InventoryItemDetail> getStorageOutDetail() {
        return storageOutDetail;
    }

    public void setStorageOutDetail(List<InventoryItemDetail> storageOutDetail) {
        this.storageOutDetail = storageOutDetail;
    }

    public long getInventoryOn() {
        return inventoryOn;
    }

    public void setInventoryOn(long inventoryOn) {
        this.inventoryOn = inventoryOn;
    }
}
