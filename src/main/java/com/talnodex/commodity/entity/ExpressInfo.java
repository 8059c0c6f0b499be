/*
 * Holds one shipment's details as a plain bean: freight as BigDecimal, sender id, delivery date as
 * a long, carrier name and code, tracking number, comment and warehouse-out id. Its getters and
 * setters only read and write the fields, with no conversion or checks.
 */
package com.talnodex.commodity.entity;

import java.math.BigDecimal;

public class ExpressInfo {

    /**
     * Null until set, while the long fields start at 0, so 0 cannot be told apart from a value
     * that was never set.
     */
    private BigDecimal freight;
    private long sendId;
    private long deliveryDate;
    /**
     * Carrier name and expressEntCode are separate fields, and setting one doesn't update the
     * other.
     */
    private String expressEntName;
    private String expressEntCode;
    private String expressNo;
    private String comment;
    private long warehouseOutId;


    public BigDecimal getFreight() {
        return freight;
    }

    public void setFreight(BigDecimal freight) {
        this.freight = freight;
    }

    public long getSendId() {
        return sendId;
    }

    public void setSendId(long sendId) {
        this.sendId = sendId;
    }

    public long getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(long deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getExpressEntName() {
        return expressEntName;
    }

    public void setExpressEntName(String expressEntName) {
        this.expressEntName = expressEntName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getWarehouseOutId() {
        return warehouseOutId;
    }

    public void setWarehouseOutId(long warehouseOutId) {
        this.warehouseOutId = warehouseOutId;
    }

    public String getExpressEntCode() {
        return expressEntCode;
    }

    public void setExpressEntCode(String expressEntCode) {
        this.expressEntCode = expressEntCode;
    }
}
