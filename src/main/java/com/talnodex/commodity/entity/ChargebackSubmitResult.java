/*
 * A serializable chargeback result that exposes its fields through ChargebackRecord under that
 * interface's names. Every field except time has only a getter, and time stays 0 until setTime is
 * called; getOrderTime returns it.
 */
package com.talnodex.commodity.entity;

import java.io.Serializable;

/**
 * Result of submitting a chargeback (return order) for an order; time is set on receipt.
 */
public class ChargebackSubmitResult implements ChargebackRecord, Serializable {

    private String id;
    private String orderId;
    private String chargebackNo;
    private String customerName;
    private String amount;
    private long time;

    public void setTime(long time) {
        this.time = time;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getChargebackId() {
        return id;
    }

    @Override
    public String getChargebackNumber() {
        return chargebackNo;
    }

    @Override
    public String getChargebackCustomerName() {
        return customerName;
    }

    @Override
    public long getOrderTime() {
        return time;
    }

    @Override
    public String getChargebackSumMoney() {
        return amount;
    }
}
