package com.talnodex.report.entity;

/**
 * One page of the goods sales table: the shared chart query plus the page, its size and the field
 * that orders it.
 */
public class JxcGoodSalePageRequestParam extends JxcGoodSalePieChartRequestParam {

    private int pageNum;
    private int pageSize;
    private int orderField;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setOrderField(int orderField) {
        this.orderField = orderField;
    }
}
