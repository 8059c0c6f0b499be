/*
 * Carries a stock transfer between two warehouses: source and target warehouse ids, the transfer
 * time, a serial number, a manager code, a remark and the inventory detail rows. It is a plain
 * bean whose getters and setters only read and write the fields, with no checks or defaults.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity;

import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model.InventoryDetailItem;

import java.util.List;

public class WarehouseTransfer {
    private long fromWarehouseId;
    private long toWarehouseId;
    private long transferOn;
    private String serialNum;
    private String managerCode;
    private String remark;
    private List<InventoryDetailItem> detail;

    public long getFromWarehouseId() {
        return fromWarehouseId;
    }

    public void setFromWarehouseId(long fromWarehouseId) {
        this.fromWarehouseId = fromWarehouseId;
    }

    public long getToWarehouseId() {
        return toWarehouseId;
    }

    public void setToWarehouseId(long toWarehouseId) {
        this.toWarehouseId = toWarehouseId;
    }

    public long getTransferOn() {
        return transferOn;
    }

    public void setTransferOn(long transferOn) {
        this.transferOn = transferOn;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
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

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through
     * getDetail.
     */
    public void setDetail(List<InventoryDetailItem> detail) {
        this.detail = detail;
    }
}
