package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity;

/**
 * A time range of a transfer filter, in milliseconds.
 */
public class StorageTimeRange {
    private long startTime;
    private long endTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
