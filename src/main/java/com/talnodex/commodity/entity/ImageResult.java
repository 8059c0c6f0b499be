/*
 * Carries the id, number, customer name and amount of a submitted order and serves them through
 * OrderRecord. time is the only field with a setter here, and getOrderTime returns 0 until setTime
 * is called.
 */
package com.talnodex.commodity.entity;

import java.io.Serializable;

/**
 * Result of submitting an order; time is set on receipt.
 */
public class ImageResult implements OrderRecord, Serializable {

    private String orderId;
    private String orderNo;
    private String customerName;
    /**
     * Kept as text and returned unchanged by getOrderSumMoney.
     */
    private String orderAmount;
    private long time;

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getOrderNumber() {
        // The interface name differs from the field, but this returns orderNo.
        return orderNo;
    }

    @Override
    public String getOrderCustomerName() {
        return customerName;
    }

    @Override
    public long getOrderTime() {
        return time;
    }

    @Override
    public String getOrderSumMoney() {
        return orderAmount;
    }
}
