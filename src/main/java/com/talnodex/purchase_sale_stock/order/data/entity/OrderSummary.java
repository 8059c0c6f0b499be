package com.talnodex.purchase_sale_stock.order.data.entity;

import com.talnodex.report.chart.NumberFormatUtil;

import java.math.BigDecimal;

/**
 * The orders of one customer within a period: how many there are and their total amount.
 */
public class OrderSummary implements OrderSummary2 {
    private String customerCode;
    private String customerName;
    private long orderNum;
    private BigDecimal orderAmount;

    public String getCustomerCode() {
        return customerCode;
    }

    @Override
    public String getCustomerName() {
        return customerName;
    }

    /**
     * The count alone, or with inAppToB the total amount before it.
     */
    @Override
    public String getOrderCount(boolean inAppToB) {
        if (inAppToB && orderAmount != null) {
            return NumberFormatUtil.formatMoney(orderAmount) + " / " + orderNum;
        }
        return String.valueOf(orderNum);
    }
}
