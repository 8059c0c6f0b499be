/*
 * Holds the result of an order-and-return statistics query for one time window, whose start and
 * end are long values. Seven PeriodData headline figures each give an amount, a percent and a
 * trend as text. Three OrderInfo lists give rows grouped by department, by time, and for a trend
 * over time. PieData rows give each department's share of order and return money, and five lists
 * of Item give dated points for charts. The class only stores values: callers fill it through
 * setters and read it through getters, and the request parameters can travel with it in params.
 */
package com.talnodex.report.entity;

import java.util.List;

public class OrderAndBackStatisticsResponse {

    /**
     * OrderInfo.deptType is a plain String, so checking it against these values must use equals,
     * not ==.
     */
    public static final String DEPT_TYPE_TOTAL = "total";
    public static final String DEPT_TYPE_DIRECTLY = "directly";
    /*
     *
     *  下单退货统计分析
     * */
    private List<OrderInfo> listByDept;
    /**
     * Uses the same OrderInfo type as listByDept. OrderInfo has both a date field and department
     * fields, so one row type can describe either grouping.
     */
    private List<OrderInfo> listByTime;
    /**
     * Kept apart from listByTime, so the trend series and the time table can differ in content and
     * length.
     */
    private List<OrderInfo> trendListByTime;
    /**
     * Each PieData entry keeps its money and percentages as preformatted strings, not numbers.
     */
    private List<PieData> binList;
    private long startTime;
    private long endTime;

    /**
     * Each headline figure is a PeriodData whose fields are all strings, so comparing or summing
     * them needs parsing first. Any of the seven may be null until its setter runs.
     */
    private PeriodData totalMoney;
    private PeriodData orderCount;
    private PeriodData returnCount;
    private PeriodData orderCustomerCount;
    private PeriodData returnCustomerCount;
    private PeriodData orderMoney;
    private PeriodData returnMoney;
    /**
     * Chart series with one Item per point. Because each date is kept only as text, the order of a
     * list is the only ordering its points carry.
     */
    private List<Item> totalMoneyDotList;
    private List<Item> orderMoneyDotList;
    private List<Item> backMoneyDotList;
    private List<Item> orderAmountDotList;
    private List<Item> backAmountDotList;

    /**
     * Marked transient, so serializers that skip transient fields leave the request parameters
     * out; after such a round trip getParams returns null.
     */
    private transient OrderAndBackStatisticsParams params;

    public OrderAndBackStatisticsParams getParams() {
        return params;
    }

    public void setParams(OrderAndBackStatisticsParams params) {
        this.params = params;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * response.
     */
    public List<OrderInfo> getListByDept() {
        return listByDept;
    }

    public void setListByDept(List<OrderInfo> listByDept) {
        this.listByDept = listByDept;
    }

    public List<OrderInfo> getListByTime() {
        return listByTime;
    }

    public List<OrderInfo> getTrendListByTime() {
        return trendListByTime;
    }

    public void setTrendListByTime(List<OrderInfo> trendListByTime) {
        this.trendListByTime = trendListByTime;
    }

    public void setListByTime(List<OrderInfo> listByTime) {
        this.listByTime = listByTime;
    }

    public List<PieData> getBinList() {
        return binList;
    }

    public void setBinList(List<PieData> binList) {
        this.binList = binList;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public PeriodData getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(PeriodData totalMoney) {
        this.totalMoney = totalMoney;
    }

    public PeriodData getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(PeriodData orderCount) {
        this.orderCount = orderCount;
    }

    public PeriodData getReturnCount() {
        return returnCount;
    }

    public void setReturnCount(PeriodData returnCount) {
        this.returnCount = returnCount;
    }

    public PeriodData getOrderCustomerCount() {
        return orderCustomerCount;
    }

    public void setOrderCustomerCount(PeriodData orderCustomerCount) {
        this.orderCustomerCount = orderCustomerCount;
    }

    public PeriodData getReturnCustomerCount() {
        return returnCustomerCount;
    }

    public void setReturnCustomerCount(PeriodData returnCustomerCount) {
        this.returnCustomerCount = returnCustomerCount;
    }

    public void setOrderMoney(PeriodData orderMoney) {
        this.orderMoney = orderMoney;
    }

    public PeriodData getOrderMoney() {
        return orderMoney;
    }

    public PeriodData getReturnMoney() {
        return returnMoney;
    }

    public void setReturnMoney(PeriodData returnMoney) {
        this.returnMoney = returnMoney;
    }

    public List<Item> getTotalMoneyDotList() {
        return totalMoneyDotList;
    }

    public void setTotalMoneyDotList(List<Item> totalMoneyDotList) {
        this.totalMoneyDotList = totalMoneyDotList;
    }

    public List<Item> getOrderMoneyDotList() {
        return orderMoneyDotList;
    }

    public void setOrderMoneyDotList(List<Item> orderMoneyDotList) {
        this.orderMoneyDotList = orderMoneyDotList;
    }

    public List<Item> getBackMoneyDotList() {
        return backMoneyDotList;
    }

    public void setBackMoneyDotList(List<Item> backMoneyDotList) {
        this.backMoneyDotList = backMoneyDotList;
    }

    public List<Item> getOrderAmountDotList() {
        return orderAmountDotList;
    }

    public void setOrderAmountDotList(List<Item> orderAmountDotList) {
        this.orderAmountDotList = orderAmountDotList;
    }

    public List<Item> getBackAmountDotList() {
        return backAmountDotList;
    }

    public void setBackAmountDotList(List<Item> backAmountDotList) {
        this.backAmountDotList = backAmountDotList;
    }

    /**
     * One headline figure as text: amount, percent and trend stay exactly as supplied, with no
     * formatting or parsing in this class.
     */
    public static class PeriodData {
        private String amount;
        private String percent;
        private String trend;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public String getTrend() {
            return trend;
        }

        public void setTrend(String trend) {
            this.trend = trend;
        }
    }

    /**
     * The only constructor takes both the value and the date, so there is no no-argument
     * constructor and every point must be built with both.
     */
    public static class Item {
        private double value;
        private String date;

        public Item(double value, String date) {
            this.value = value;
            this.date = date;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }


    }

    /**
     * One row of counts and money. Counts are long and money is double, so sums of money here
     * carry binary rounding (0.1 + 0.2 gives 0.30000000000000004), unlike the BigDecimal amounts
     * in the other report entities.
     */
    public static class OrderInfo {
        private String date;//日期
        private long orderCount;//下单点个数
        private long returnCount;//退货点个数
        private long orderCustomerCount;//下单客户个数
        private long returnCustomerCount;//退货客户个数
        private double orderMoney;//下单金额
        private double returnMoney;//退货金额
        private double totalMoney;//总金额
        private String deptCode;//部门
        private String deptName;//部门名称
        /**
         * A String rather than a boolean, so its value must be compared as text; this class gives
         * no meaning to any particular value.
         */
        private String hasSubDept;//是否有子部门
        private String deptType;//部门类型

        public String getDeptType() {
            return deptType;
        }

        public void setDeptType(String deptType) {
            this.deptType = deptType;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public long getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(long orderCount) {
            this.orderCount = orderCount;
        }

        public String getDeptCode() {
            return deptCode;
        }

        public void setDeptCode(String deptCode) {
            this.deptCode = deptCode;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getHasSubDept() {
            return hasSubDept;
        }

        public void setHasSubDept(String hasSubDept) {
            this.hasSubDept = hasSubDept;
        }

        public long getReturnCount() {
            return returnCount;
        }

        public void setReturnCount(long returnCount) {
            this.returnCount = returnCount;
        }

        public double getOrderMoney() {
            return orderMoney;
        }

        public void setOrderMoney(double orderMoney) {
            this.orderMoney = orderMoney;
        }

        public double getReturnMoney() {
            return returnMoney;
        }

        public void setReturnMoney(double returnMoney) {
            this.returnMoney = returnMoney;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }

        public long getOrderCustomerCount() {
            return orderCustomerCount;
        }

        public void setOrderCustomerCount(long orderCustomerCount) {
            this.orderCustomerCount = orderCustomerCount;
        }

        public long getReturnCustomerCount() {
            return returnCustomerCount;
        }

        public void setReturnCustomerCount(long returnCustomerCount) {
            this.returnCustomerCount = returnCustomerCount;
        }
    }

    /**
     * One department slice. orderPercent and returnPercent are separate fields, so a department's
     * order share and return share are two values in the same row.
     */
    public static class PieData {
        private String deptCode;
        private String deptName;
        private String orderMoney;
        private String returnMoney;
        private String orderPercent;
        private String returnPercent;

        public String getDeptCode() {
            return deptCode;
        }

        public void setDeptCode(String deptCode) {
            this.deptCode = deptCode;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getOrderMoney() {
            return orderMoney;
        }

        public void setOrderMoney(String orderMoney) {
            this.orderMoney = orderMoney;
        }

        public String getReturnMoney() {
            return returnMoney;
        }

        public void setReturnMoney(String returnMoney) {
            this.returnMoney = returnMoney;
        }

        public String getOrderPercent() {
            return orderPercent;
        }

        public void setOrderPercent(String orderPercent) {
            this.orderPercent = orderPercent;
        }

        public String getReturnPercent() {
            return returnPercent;
        }

        public void setReturnPercent(String returnPercent) {
            this.returnPercent = returnPercent;
        }
    }
}
