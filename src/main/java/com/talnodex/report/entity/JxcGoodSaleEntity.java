/*
 * Top-level container that bundles the statistics, chart and paged-record parts of a goods-sale
 * report into one object.
 */
package com.talnodex.report.entity;

public class JxcGoodSaleEntity {
    private JxcGoodSaleStatistics statistics;
    private JxcGoodSaleChart orderChart;

    /**
     * Leaves all three parts null; fill them in afterwards with the setters.
     */
    public JxcGoodSaleEntity() {

    }

    /**
     * Stores the three references as given, with no null checks and no copies.
     */
    public JxcGoodSaleEntity(JxcGoodSaleStatistics statistics, JxcGoodSaleChart orderChart, JxcGoodSalePage page) {
        this.statistics = statistics;
        this.orderChart = orderChart;
        this.page = page;
    }

    private JxcGoodSalePage page;


    public JxcGoodSaleStatistics getStatistics() {
        return statistics;
    }

    public void setStatistics(JxcGoodSaleStatistics statistics) {
        this.statistics = statistics;
    }

    public JxcGoodSaleChart getOrderChart() {
        return orderChart;
    }

    public void setOrderChart(JxcGoodSaleChart orderChart) {
        this.orderChart = orderChart;
    }

    public JxcGoodSalePage getPage() {
        return page;
    }

    public void setPage(JxcGoodSalePage page) {
        this.page = page;
    }



}
