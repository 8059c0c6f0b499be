/*
 * Carries the customers of one customer level that had orders or returns in the report period,
 * each with the count and amount of its orders and of its returns.
 */
package com.talnodex.report.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The customers of one level that ordered or returned in the period.
 */
public class JXCCustomerListByLevelWithOrderResponse implements Serializable {

    /**
     * May be null when no records were sent.
     */
    private List<ListBean> records;

    public List<ListBean> getRecords() {
        return records;
    }

    /**
     * One customer of the level with its orders and returns.
     */
    public static class ListBean implements Serializable {

        private String customerCode;
        private String customerName;
        private int orderNum;
        /**
         * BigDecimal keeps money exact; either amount may be null when the value is missing.
         */
        private BigDecimal orderAmount;
        private int returnNum;
        private BigDecimal returnAmount;

        public String getCustomerCode() {
            return customerCode;
        }

        public String getCustomerName() {
            return customerName;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public BigDecimal getOrderAmount() {
            return orderAmount;
        }

        public int getReturnNum() {
            return returnNum;
        }

        public BigDecimal getReturnAmount() {
            return returnAmount;
        }
    }
}
