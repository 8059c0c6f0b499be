/*
 * Generic holder that pairs one page of records with a total record count.
 */
package com.talnodex.purchase_sale_stock.order.data.entity;

import java.util.List;

/**
 * 描述: 分页数据结果
 */
public class PageResult<T> {

    private long recordCount;
    private List<T> records;

    /**
     * The accessors are named items and totalCount, while the backing fields are records and
     * recordCount.
     */
    public List<T> getItems() {
        return records;
    }

    public void setItems(List<T> items) {
        this.records = items;
    }

    public long getTotalCount() {
        return recordCount;
    }

    public void setTotalCount(long totalCount) {
        this.recordCount = totalCount;
    }
}
