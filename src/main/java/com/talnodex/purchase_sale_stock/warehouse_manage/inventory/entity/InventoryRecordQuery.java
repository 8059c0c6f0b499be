package com.talnodex.purchase_sale_stock.warehouse_manage.inventory.entity;

/**
 * The query of the stock count list: the page, the warehouse and the time range, posted as JSON.
 */
public class InventoryRecordQuery {
    private int pageNum;
    private int pageSize;
    private long warehouseId;
    private long startTime;
    private long endTime;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
