/*
 * Carries the four values that pick one model's detail: callers set the model, warehouse, start
 * and end through setters and read them back through getters. toString prints all four fields in
 * declaration order.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity;

/**
 * The query of one model's send/receive detail: the model, its warehouse and the time range
 * (the end travels as "entTime").
 */
public class SummaryDetailQuery {
    private long modelId;
    private long warehouseId;
    private long startTime;
    /**
     * The getter and setter keep this spelling, so callers use getEntTime and setEntTime for the
     * period's end.
     */
    private long entTime;

    public long getModelId() {
        return modelId;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

    public long getWarehouseId() {
        return warehouseId;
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

    public long getEntTime() {
        return entTime;
    }

    public void setEntTime(long entTime) {
        this.entTime = entTime;
    }

    @Override
    public String toString() {
        return "SummaryDetailQuery{modelId=" + modelId + ", warehouseId=" + warehouseId
                + ", startTime=" + startTime + ", entTime=" + entTime + '}';
    }
}
