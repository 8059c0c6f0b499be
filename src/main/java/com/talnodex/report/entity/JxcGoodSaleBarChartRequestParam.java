package com.talnodex.report.entity;

/**
 * The goods sales bar chart query: the shared chart query plus the page and the order (1 rising,
 * 2 falling).
 */
public class JxcGoodSaleBarChartRequestParam extends JxcGoodSalePieChartRequestParam {

    private int pageNum;
    private int orderType;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
