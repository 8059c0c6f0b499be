package com.talnodex.report.entity;

/**
 * The query of the order receipts: the page (from 0), its size, a search key and the filter, which
 * starts empty.
 */
public class OrderReceiveMoneyParams {

    private int pageIndex;
    private int pageSize;
    private String searchKey;
    private OrderReceiptFilter filter = new OrderReceiptFilter(); // the presenter writes the time and pay status into it

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public OrderReceiptFilter getFilter() {
        return filter;
    }

    public void setFilter(OrderReceiptFilter filter) {
        this.filter = filter;
    }
}
