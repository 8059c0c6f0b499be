/*
 * Holds the detail behind one statistics row as a header (customer or goods model), totals and a
 * list of order lines. Only the list has a setter at the top level, so a caller can replace the
 * lines after the object arrives. Each line pairs numeric values with text fields such as profit
 * and profit_twopoints. In this class the text fields only have setters, so code outside writes
 * them and nothing here reads them back. Every nested type implements Serializable, which lets
 * Java serialization write the whole object graph at once. A field of a type without Serializable
 * would make that throw NotSerializableException.
 */
package com.talnodex.report.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The order lines behind one row of the sales profit statistics, with the customer or goods they
 * belong to and their totals.
 */
public class SaleProfitStatisticDetail implements Serializable {

    /**
     * Neither header has a setter or an initializer, so each stays null unless deserialization
     * fills it. Nothing here ensures that either one is present, so readers check for null.
     */
    private CustomerInfoBean customerInfo;
    private CommodityInfoBean commodityInfo;
    /**
     * Totals as doubles, so values such as 0.1 are held as binary approximations until formatted.
     */
    private StatisticsBean statistics;
    /**
     * Replaceable through setList. The old list is dropped, not merged.
     */
    private List<ListBean> list;

    public CustomerInfoBean getCustomerInfo() {
        return customerInfo;
    }

    public CommodityInfoBean getCommodityInfo() {
        return commodityInfo;
    }

    public StatisticsBean getStatistics() {
        return statistics;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * The customer the detail is about.
     */
    public static class CustomerInfoBean implements Serializable {

        private String customerName;
        private String deptInfo;
        private String customerLevelName;

        public String getCustomerName() {
            return customerName;
        }

        public String getDeptInfo() {
            return deptInfo;
        }

        public String getCustomerLevelName() {
            return customerLevelName;
        }
    }

    /**
     * The goods model the detail is about.
     */
    public static class CommodityInfoBean implements Serializable {

        private String commodityCode;
        private String commodityName;
        private String specString;

        public String getCommodityCode() {
            return commodityCode;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getSpecString() {
            return specString;
        }
    }

    /**
     * The totals of the detail.
     */
    public static class StatisticsBean implements Serializable {

        private double income;
        private double cost;
        private double profit;
        private double profitRate;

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
     * One order line. The *_twopoints, orderTimeStr and specStr fields hold the texts shown
     * in the table, which reads them by name.
     */
    public static class ListBean implements Serializable {

        /**
         * Read-only here: it has a getter but no setter.
         */
        private int orderType;
        private String orderId;
        private String orderNo;
        /**
         * The raw time has a setter next to orderTimeStr, so the number and its text can be
         * updated independently and may disagree.
         */
        private long orderTime;
        private String orderTimeStr;
        private String serialNum;
        private String businessTypeDesc;
        private long unitId;
        private String unitName;
        /**
         * A whole-number quantity, kept as long.
         */
        private long num;
        private String customerCode;
        private String customerName;
        private String commodityCode;
        private String commodityName;
        /**
         * Structured name/value pairs. specStr is a separate text with only a setter, so changing
         * this list does not update it.
         */
        private List<SpecListBeanX> specList;
        private String specStr;
        private double profit;
        /**
         * The text twin of profit. Renaming it, or any other *_twopoints field, changes the name
         * the table looks up.
         */
        private String profit_twopoints;
        private double profitRate;
        private String profitRate_twopoints;
        /**
         * Both nested parts have setters, so a line's cost or income object can be swapped whole.
         * A line without one returns null from its getter.
         */
        private CostInfoBean costInfo;
        private IncomeInfoBean incomeInfo;

        public int getOrderType() {
            return orderType;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public long getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(long orderTime) {
            this.orderTime = orderTime;
        }

        public void setOrderTimeStr(String orderTimeStr) {
            this.orderTimeStr = orderTimeStr;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public void setBusinessTypeDesc(String businessTypeDesc) {
            this.businessTypeDesc = businessTypeDesc;
        }

        public void setUnitId(long unitId) {
            this.unitId = unitId;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setNum(long num) {
            this.num = num;
        }

        public void setCustomerCode(String customerCode) {
            this.customerCode = customerCode;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public void setCommodityCode(String commodityCode) {
            this.commodityCode = commodityCode;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        /**
         * May be null when the line came without specs.
         */
        public List<SpecListBeanX> getSpecList() {
            return specList;
        }

        /**
         * Nothing here derives specStr from specList.
         */
        public void setSpecStr(String specStr) {
            this.specStr = specStr;
        }

        /**
         * Only the double is readable here. The text value set just below has no getter in this
         * class.
         */
        public double getProfit() {
            return profit;
        }

        public void setProfit_twopoints(String profit_twopoints) {
            this.profit_twopoints = profit_twopoints;
        }

        public double getProfitRate() {
            return profitRate;
        }

        public void setProfitRate_twopoints(String profitRate_twopoints) {
            this.profitRate_twopoints = profitRate_twopoints;
        }

        public CostInfoBean getCostInfo() {
            return costInfo;
        }

        public void setCostInfo(CostInfoBean costInfo) {
            this.costInfo = costInfo;
        }

        public IncomeInfoBean getIncomeInfo() {
            return incomeInfo;
        }

        public void setIncomeInfo(IncomeInfoBean incomeInfo) {
            this.incomeInfo = incomeInfo;
        }

        /**
         * One spec of the goods: its name and value.
         */
        public static class SpecListBeanX implements Serializable {

            private String specName;
            private String specVal;

            /**
             * Read-only pair: no setters, so values come only from deserialization.
             */
            public String getSpecName() {
                return specName;
            }

            public String getSpecVal() {
                return specVal;
            }
        }

        /**
         * The cost of the line.
         */
        public static class CostInfoBean implements Serializable {

            /**
             * Each double is paired with a text field that has only a setter. The double has a
             * getter and no setter.
             */
            private double unitCost;
            private String unitCost_twopoints;
            private double subTotalCost;
            private String subTotalCost_twopoints;

            /**
             * The raw value that a caller can format into unitCost_twopoints.
             */
            public double getUnitCost() {
                return unitCost;
            }

            public void setUnitCost_twopoints(String unitCost_twopoints) {
                this.unitCost_twopoints = unitCost_twopoints;
            }

            public double getSubTotalCost() {
                return subTotalCost;
            }

            public void setSubTotalCost_twopoints(String subTotalCost_twopoints) {
                this.subTotalCost_twopoints = subTotalCost_twopoints;
            }
        }

        /**
         * The income of the line.
         */
        public static class IncomeInfoBean implements Serializable {

            /**
             * Four amounts, each with a text twin. The class does not relate them to each other;
             * any sum or discount rule lives outside it.
             */
            private double unitPrice;
            private String unitPrice_twopoints;
            private double subTotalPrice;
            private String subTotalPrice_twopoints;
            private double discountPrice;
            private String discountPrice_twopoints;
            private double income;
            private String income_twopoints;

            public double getUnitPrice() {
                return unitPrice;
            }

            public void setUnitPrice_twopoints(String unitPrice_twopoints) {
                this.unitPrice_twopoints = unitPrice_twopoints;
            }

            public double getSubTotalPrice() {
                return subTotalPrice;
            }

            public void setSubTotalPrice_twopoints(String subTotalPrice_twopoints) {
                this.subTotalPrice_twopoints = subTotalPrice_twopoints;
            }

            public double getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice_twopoints(String discountPrice_twopoints) {
                this.discountPrice_twopoints = discountPrice_twopoints;
            }

            /**
             * The raw income a caller can format into income_twopoints.
             */
            public double getIncome() {
                return income;
            }

            public void setIncome_twopoints(String income_twopoints) {
                this.income_twopoints = income_twopoints;
            }
        }
    }
}
