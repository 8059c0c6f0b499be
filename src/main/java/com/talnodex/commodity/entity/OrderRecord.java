/*
 * Read-only view of an order record exposing its id, number, customer name, creation time as a
 * long and total as a String.
 */
package com.talnodex.commodity.entity;

public interface OrderRecord {

    /**
     * 获取订单记录标识
     */
    String getOrderId();

    /**
     * 获取订单记录单号
     */
    String getOrderNumber();

    /**
     * 获取订单记录客户名称
     */
    String getOrderCustomerName();

    /**
     * 获取订单记录创建时间
     */
    long getOrderTime();

    /**
     * 获取订单记录总金额
     */
    String getOrderSumMoney();
}
