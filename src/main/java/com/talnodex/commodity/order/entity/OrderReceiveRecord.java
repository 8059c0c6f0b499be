/*
 * One receipt line holding the quantity, unit price and amount received, plus the send model id
 * and send id. Fields are public and mutable, and the constructor does not check that amount
 * equals quantity times unit price.
 */
package com.talnodex.commodity.order.entity;

import java.math.BigDecimal;

public class OrderReceiveRecord {

    public BigDecimal receiveNum;
    public BigDecimal receiveUnitPrice;
    public BigDecimal receiveAmount;
    public String modelSendId;
    public String sendId;

    public OrderReceiveRecord(BigDecimal receiveNum, BigDecimal receiveUnitPrice, BigDecimal receiveAmount, String modelSendId, String sendId) {
        this.receiveNum = receiveNum;
        this.receiveUnitPrice = receiveUnitPrice;
        this.receiveAmount = receiveAmount;
        this.modelSendId = modelSendId;
        this.sendId = sendId;
    }

}
