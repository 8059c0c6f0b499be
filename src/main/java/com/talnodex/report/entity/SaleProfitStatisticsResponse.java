/*
 * Holds one page of the sales profit statistics, with rows, totals over all rows and the total
 * page count. Nothing in these classes has a setter, so every value arrives through
 * deserialization, Java's own or reflection-based. A row carries both customer fields and goods
 * model fields, and a given row may leave the unused group null or zero. Totals keep profitRate as
 * text while each row keeps it as a double, so the two are formatted differently.
 */
package com.talnodex.report.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the sales profit statistics, with the totals and the page count.
 */
public class SaleProfitStatisticsResponse implements Serializable {

    private List<Item> list;
    private StatisticsEntity statistics;
    /**
     * The count of pages. A caller compares it with the page it asked for to know whether more
     * pages remain.
     */
    private int totalPage;

    public List<Item> getList() {
        return list;
    }

    public StatisticsEntity getStatistics() {
        return statistics;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * One row of the statistics: a customer or a goods model with its quantity, income, cost and
     * profit.
     */
    public static class Item implements Serializable {

        private String customerCode;
        private String customerName;
        /**
         * A number here, while SaleProfitStatisticsFilter.setModelId takes a String, so passing it
         * on needs a conversion.
         */
        private long modelId;
        private String commodityCode;
        private String commodityName;
        private String specString;
        private String unitName;
        /**
         * A whole-number quantity, kept as long.
         */
        private long num;
        private double income;
        private double cost;
        private double profit;
        private double profitRate;

        public String getCustomerCode() {
            return customerCode;
        }

        public String getCustomerName() {
            return customerName;
        }

        public long getModelId() {
            return modelId;
        }

        public String getCommodityCode() {
            return commodityCode;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getSpecString() {
            return specString;
        }

        public String getUnitName() {
            return unitName;
        }

        public long getNum() {
            return num;
        }

        public double getIncome() {
            return income;
        }

        public double getCost() {
            return cost;
        }

        public double getProfit() {
            return profit;
        }

        public double getProfitRate() {
            return profitRate;
        }
    }

    /**
     * The totals over all rows.
     */
    public static class StatisticsEntity implements Serializable {

        private double income;
        private double cost;
        /**
         * Text, not a number, so it is shown as received and cannot be computed from income and
         * cost here.
         */
        private String profitRate;

        public double getIncome() {
            return income;
        }

        public double getCost() {
            return cost;
        }

        public String getProfitRate() {
            return profitRate;
        }
    }
}
