/*
 * Holds a transfer between two warehouses: source and destination ids, transfer time, serial
 * number, handler, remark, kind count and the CommodityItem lines. detail and commodities are two
 * names for one list, so code using either accessor pair reads and writes the same lines. Record
 * id, state and the two warehouse names have getters but no setters in this class.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.entity;

import java.util.ArrayList;
import java.util.List;

public class TransferRecord {

    public TransferRecord() {
        // Starts detail as an empty list, so getDetail and getCommodities return non-null until a
        // null is stored through a setter.
        this.detail = new ArrayList<>();
    }

    private long fromWarehouseId;
    private long toWarehouseId;
    private long transferOn;
    private String serialNum;//单据编号
    private String managerCode;//经办人
    private String remark;//备注
    /**
     * Stored as given and not derived from detail.
     */
    private int totalKind;
    private List<CommodityItem> detail;
    /**
     * Set on the records of the transfer list: the record's id, its state (1 is the first entry
     * of warehouse_transfer_status) and the two warehouses' names.
     */
    private long recordId;
    private int state;
    private String fromWarehouseName;
    private String toWarehouseName;

    public long getRecordId() {
        return recordId;
    }

    public int getState() {
        return state;
    }

    public String getFromWarehouseName() {
        return fromWarehouseName;
    }

    public String getToWarehouseName() {
        return toWarehouseName;
    }

    public int getTotalKind() {
        return totalKind;
    }

    public void setTotalKind(int totalKind) {
        this.totalKind = totalKind;
    }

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

    public List<CommodityItem> getDetail() {
        return detail;
    }

    public void setDetail(List<CommodityItem> detail) {
        this.detail = detail;
    }

    public List<CommodityItem> getCommodities() {
        // Alias of getDetail that returns the same list object.
        return detail;
    }

    public void setCommodities(List<CommodityItem> commodities) {
        // Alias of setDetail that replaces the shared list.
        this.detail = commodities;
    }
}
