/*
 * Holds one row of an order receipt table: an order number and customer name as strings, an order
 * date as a long, and four amounts as doubles. Each setter stores its argument as given, and
 * nothing here computes the unreceived amount from the receivable and received amounts, so the
 * row's values only agree if whoever fills it keeps them consistent.
 */
package com.talnodex.report.entity;

/**
 * Plain mutable bean with only the implicit no-argument constructor, so every field is null or
 * zero until its setter runs.
 */
public class OrderReceiptTableData {
    /**
     * 订单编号
     */
    private String orderNum;

    /**
     * 下单日期
     */
    private long orderDate;

    /**
     * 客户名称
     */
    private String customerName;

    /**
     * 订单金额
     */
    private double orderMoney;

    /**
     * 应收款项
     */
    private double shouldReceivedMoney;

    /**
     * 已收款项
     */
    private double receivedMoney;

    /**
     * 未收款项
     */
    private double unreceivedMoney;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * The order date comes back as the raw long that was set; this class applies no unit or time
     * zone to it.
     */
    public long getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(long orderDate) {
        this.orderDate = orderDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Amounts are doubles, so sums of them can carry binary rounding error, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    public double getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(double orderMoney) {
        this.orderMoney = orderMoney;
    }

    public double getShouldReceivedMoney() {
        return shouldReceivedMoney;
    }

    public void setShouldReceivedMoney(double shouldReceivedMoney) {
        this.shouldReceivedMoney = shouldReceivedMoney;
    }

    public double getReceivedMoney() {
        return receivedMoney;
    }

    public void setReceivedMoney(double receivedMoney) {
        this.receivedMoney = receivedMoney;
    }

    public double getUnreceivedMoney() {
        return unreceivedMoney;
    }

    public void setUnreceivedMoney(double unreceivedMoney) {
        this.unreceivedMoney = unreceivedMoney;
    }
}
