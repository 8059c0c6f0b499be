package com.talnodex.commodity.order.entity;

import java.math.BigDecimal;

/**
 * Totals of a delivery: quantity and amount sent, and quantity and amount received.
 */
public class SendCountInfo {
    private BigDecimal sendNum;
    private BigDecimal sendAmount;
    private BigDecimal receiveNum;
    private BigDecimal receiveAmount;

    public BigDecimal getSendNum() {
        return sendNum;
    }

    public BigDecimal getSendAmount() {
        return sendAmount;
    }

    public BigDecimal getReceiveNum() {
        return receiveNum;
    }

    public BigDecimal getReceiveAmount() {
        return receiveAmount;
    }
}
