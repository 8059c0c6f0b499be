package com.talnodex.purchase_sale_stock.order.page.cart.select_goods.entity;

import java.util.List;

/**
 * One page of a list response, filled by Gson; records is null when the key is absent.
 */
public class PageData<T> {
    private List<T> records;

    public List<T> getRecords() {
        return records;
    }
}
