/*
 * Home-page order summary, built on ServerStateBean and marked Serializable. Seven Bean fields
 * each hold an amount, a percent and a trend as Strings, and a list of TotalTrendBean rows holds
 * per-date counts and money. Every field starts non-null: strings are empty, each Bean is a new
 * instance, the list is an empty ArrayList and the row numbers are zero. As a result, a fresh
 * object yields no nulls unless a setter is passed one.
 */
package com.talnodex.report.entity;

import com.talnodex.report.firstpage.ServerStateBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JxcOrderHomePage extends ServerStateBean implements Serializable {

    /**
     * Starts as an empty string, not null; no date format is enforced here.
     */
    private String reportUpdatedTime = "";
    /**
     * Each Bean field gets its own instance, so changing the amount of one does not affect
     * another.
     */
    private Bean orderCount = new Bean();
    private Bean returnCount = new Bean();
    private Bean orderCustomerCount = new Bean();
    private Bean returnCustomerCount = new Bean();
    private Bean orderMoney = new Bean();
    private Bean returnMoney = new Bean();
    /**
     * totalMoney is a separate Bean; nothing here computes it from orderMoney and returnMoney.
     */
    private Bean totalMoney = new Bean();
    /**
     * Starts as an empty mutable ArrayList. getTotalTrend returns that same list, so adding rows
     * to the returned list changes this object.
     */
    private List<TotalTrendBean> totalTrend = new ArrayList<>();

    public String getReportUpdatedTime() {
        return reportUpdatedTime;
    }

    public void setReportUpdatedTime(String reportUpdatedTime) {
        this.reportUpdatedTime = reportUpdatedTime;
    }

    public Bean getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Bean orderCount) {
        this.orderCount = orderCount;
    }

    public Bean getReturnCount() {
        return returnCount;
    }

    public void setReturnCount(Bean returnCount) {
        this.returnCount = returnCount;
    }

    public Bean getOrderCustomerCount() {
        return orderCustomerCount;
    }

    public void setOrderCustomerCount(Bean orderCustomerCount) {
        this.orderCustomerCount = orderCustomerCount;
    }

    public Bean getReturnCustomerCount() {
        return returnCustomerCount;
    }

    public void setReturnCustomerCount(Bean returnCustomerCount) {
        this.returnCustomerCount = returnCustomerCount;
    }

    public Bean getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(Bean orderMoney) {
        this.orderMoney = orderMoney;
    }

    public Bean getReturnMoney() {
        return returnMoney;
    }

    public void setReturnMoney(Bean returnMoney) {
        this.returnMoney = returnMoney;
    }

    public Bean getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(Bean totalMoney) {
        this.totalMoney = totalMoney;
    }

    public List<TotalTrendBean> getTotalTrend() {
        return totalTrend;
    }

    public void setTotalTrend(List<TotalTrendBean> totalTrend) {
        this.totalTrend = totalTrend;
    }

    /**
     * Serializable because the outer class is: Java serialization of the outer object throws
     * NotSerializableException if a non-transient field holds a non-serializable object.
     */
    public static class Bean implements Serializable {
        /**
         * percent : 80.0
         * amount : 4
         * trend : UP
         */

        private String amount = "";
        /**
         * amount and percent are Strings, so they must be parsed before any arithmetic.
         */
        private String percent = "";
        /**
         * trend is free text; no fixed set of values is enforced here.
         */
        private String trend = "";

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
     * One dated row of the trend list. It is Serializable for the same reason as Bean, since the
     * outer list holds these rows.
     */
    public static class TotalTrendBean implements Serializable {
        /**
         * orderCount : 50
         * returnCount : 0
         * orderMoney : 50
         * returnMoney : 0
         * totalMoney : 50
         * orderCustomerCount : 0
         * returnCustomerCount : 0
         */

        private int orderCount = 0;
        /**
         * date is a String with no format enforced; rows stay in whatever order the list was
         * filled.
         */
        private String date = "";
        private int returnCount = 0;
        /**
         * The money fields are doubles while the counts are ints; all start at zero.
         */
        private double orderMoney = 0;
        private double returnMoney = 0;
        /**
         * totalMoney is stored as given and is not computed from orderMoney and returnMoney here.
         */
        private double totalMoney = 0;
        /**
         * The customer counts are ints defaulting to 0, separate from the order and return counts
         * above.
         */
        private int orderCustomerCount = 0;
        private int returnCustomerCount = 0;

        public int getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getReturnCount() {
            return returnCount;
        }

        public void setReturnCount(int returnCount) {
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

        public int getOrderCustomerCount() {
            return orderCustomerCount;
        }

        public void setOrderCustomerCount(int orderCustomerCount) {
            this.orderCustomerCount = orderCustomerCount;
        }

        public int getReturnCustomerCount() {
            return returnCustomerCount;
        }

        public void setReturnCustomerCount(int returnCustomerCount) {
            this.returnCustomerCount = returnCustomerCount;
        }
    }
}
