/*
 * Mutable bean for an inbound warehouse record. It stores who handled the record, when, which
 * warehouse by id and name, and the record's own id and code. SendOrderInfo holds one as its
 * inInfo. Ids and the time are longs that read 0 until set, and the strings read null.
 */
package com.talnodex.commodity.order.entity;

public class WarehouseInInfo {

    private String managerCode;

    private String managerName;

    /**
     * A long timestamp with no unit fixed here.
     */
    private long inTime;

    /**
     * warehouseId identifies the warehouse itself and warehouseInId the inbound record; they are
     * separate ids.
     */
    private long warehouseId;

    private long warehouseInId;

    private String warehouseName;

    /**
     * Text code of the inbound record, kept alongside its numeric warehouseInId.
     */
    private String warehouseInCode;

    public String getManagerCode() {
        return managerCode;
    }

    public void setManagerCode(String managerCode) {
        this.managerCode = managerCode;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public long getInTime() {
        return inTime;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }

    public long getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public long getWarehouseInId() {
        return warehouseInId;
    }

    public void setWarehouseInId(long warehouseInId) {
        this.warehouseInId = warehouseInId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getWarehouseInCode() {
        return warehouseInCode;
    }

    public void setWarehouseInCode(String warehouseInCode) {
        this.warehouseInCode = warehouseInCode;
    }
}
