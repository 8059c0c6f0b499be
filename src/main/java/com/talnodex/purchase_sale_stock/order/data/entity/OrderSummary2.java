/*
 * Declares read-only text accessors for a customer name and an order-count label that varies with
 * a boolean flag.
 */
package com.talnodex.purchase_sale_stock.order.data.entity;

public interface OrderSummary2 {
    /**
     * @return 客户名称
     */
    String getCustomerName();

    /**
     * 获取订单的数量文案
     */
    String getOrderCount(boolean inAppToB);
}
