/*
 * Three freight amounts for an order: order freight, sent freight and remaining freight. They are
 * held as BigDecimal so sums stay exact. Each is null until set, and nothing here checks that
 * remaining equals order minus sent.
 */
package com.talnodex.commodity.order.entity;

import java.math.BigDecimal;

public class OrderFreightInfo {
    private BigDecimal orderFreight;
    private BigDecimal sendFreight;
    private BigDecimal remainFreight;

    public BigDecimal getOrderFreight() {
        return orderFreight;
    }

    public void setOrderFreight(BigDecimal orderFreight) {
        this.orderFreight = orderFreight;
    }

    public BigDecimal getSendFreight() {
        return sendFreight;
    }

    public void setSendFreight(BigDecimal sendFreight) {
        this.sendFreight = sendFreight;
    }

    public BigDecimal getRemainFreight() {
        return remainFreight;
    }

    public void setRemainFreight(BigDecimal remainFreight) {
        this.remainFreight = remainFreight;
    }
}
