package com.talnodex.purchase_sale_stock.order.data.entity;

import java.util.List;

/**
 * A page of the orders of a customer or an employee, with the summary rows (by day or by status)
 * of the whole query.
 */
public class OrderPage {
    private List<Order> records;
    private List<OrderDaySummary> summary;

    public List<Order> getRecords() {
        return records;
    }

    public List<OrderDaySummary> getSummary() {
        return summary;
    }
}
