/*
 * Plain data holder for one customer's statistics: a count, code and name, several BigDecimal
 * money and quantity values, a long lastTime and an int checked flag. It has a getter and setter
 * for each field and no other logic, so each getter returns exactly what was last set. Unset
 * String and BigDecimal fields read as null, and unset int and long fields read as 0.
 */
package com.talnodex.customer.page.detail.relatedwork.entity;

import java.math.BigDecimal;

public class CustomerWorkStats {
    /**
     * Unlike the money fields this is a primitive int, so it cannot tell "unset" apart from zero.
     */
    private int count;
    private String customerCode;
    private String customerName;
    /**
     * The amount fields are BigDecimal and so are null until set; callers doing arithmetic must
     * check for null first.
     */
    private BigDecimal deliveryMoney;
    private BigDecimal overdueMoney;
    private BigDecimal received;
    /**
     * Held as a BigDecimal like the amounts, so fractional values are kept as given.
     */
    private BigDecimal overdueTime;
    private BigDecimal orderTotalNum;
    private BigDecimal backorderTotalNum;
    private BigDecimal orderTotalAmount;
    /**
     * A primitive long that stays 0 until set; nothing here says which unit it uses.
     */
    private long lastTime;
    private BigDecimal receiptTotal;
    private BigDecimal receiptTotalNow;
    /**
     * An int rather than a boolean, so any integer value can be stored; the class itself gives no
     * meaning to particular values.
     */
    private int checked;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public BigDecimal getDeliveryMoney() {
        return deliveryMoney;
    }

    /**
     * Stores the reference as given; BigDecimal is immutable, so sharing it with the caller cannot
     * change the stored value.
     */
    public void setDeliveryMoney(BigDecimal deliveryMoney) {
        this.deliveryMoney = deliveryMoney;
    }

    public BigDecimal getOverdueMoney() {
        return overdueMoney;
    }

    public void setOverdueMoney(BigDecimal overdueMoney) {
        this.overdueMoney = overdueMoney;
    }

    public BigDecimal getReceived() {
        return received;
    }

    public void setReceived(BigDecimal received) {
        this.received = received;
    }

    public BigDecimal getOverdueTime() {
        return overdueTime;
    }

    public void setOverdueTime(BigDecimal overdueTime) {
        this.overdueTime = overdueTime;
    }

    public BigDecimal getOrderTotalNum() {
        return orderTotalNum;
    }

    public void setOrderTotalNum(BigDecimal orderTotalNum) {
        this.orderTotalNum = orderTotalNum;
    }

    public BigDecimal getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(BigDecimal orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public BigDecimal getBackorderTotalNum() {
        return backorderTotalNum;
    }

    public void setBackorderTotalNum(BigDecimal backorderTotalNum) {
        this.backorderTotalNum = backorderTotalNum;
    }

    /**
     * Returns 0 if setLastTime was never called.
     */
    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public BigDecimal getReceiptTotal() {
        return receiptTotal;
    }

    public void setReceiptTotal(BigDecimal receiptTotal) {
        this.receiptTotal = receiptTotal;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public BigDecimal getReceiptTotalNow() {
        return receiptTotalNow;
    }

    public void setReceiptTotalNow(BigDecimal receiptTotalNow) {
        this.receiptTotalNow = receiptTotalNow;
    }
}
