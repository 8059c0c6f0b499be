/*
 * Holds one page of inventory results for both StockApiImpl query methods, which ask the HTTP
 * client to convert the reply into this class. It carries the total row and page counts, the rows
 * on this page as StockItems, and summary totals.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity;

import java.math.BigDecimal;
import java.util.List;

public class StockPage {
    private int totalCount;
    private int totalPages;
    private List<StockItem> result;

    //总库存
    private String totalStorageNum;

    /**
     * Unlike totalStorageNum, which stays a string, the cost total is held as a BigDecimal.
     */
    private BigDecimal totalCost;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<StockItem> getResult() {
        return result;
    }

    public void setResult(List<StockItem> result) {
        this.result = result;
    }

    public String getTotalStorageNum() {
        return totalStorageNum;
    }

    public void setTotalStorageNum(String totalStorageNum) {
        this.totalStorageNum = totalStorageNum;
    }

    public BigDecimal getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(BigDecimal totalCost) {
        this.totalCost = totalCost;
    }
}
