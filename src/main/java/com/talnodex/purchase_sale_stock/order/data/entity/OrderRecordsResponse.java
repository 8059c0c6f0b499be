package com.talnodex.purchase_sale_stock.order.data.entity;

import java.util.List;

/**
 * One page of the order or return list as the server answers it: the records, and the number of
 * bills that wait for the current user's review (shown as the tab badge).
 */
public class OrderRecordsResponse {
    private List<Order> records;
    private int waitMeExiameNum;

    public List<Order> getRecords() {
        return records;
    }

    public int getWaitMeExiameNum() {
        return waitMeExiameNum;
    }
}
