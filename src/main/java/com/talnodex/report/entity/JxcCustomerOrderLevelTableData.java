/*
 * Holds one row of the customer-level table: the level with its customer counts, order and
 * cancelled-order counts and amounts, and a total amount. The constructor sets everything except
 * customerLevelCode, which stays null until its setter is called. Five nested comparators each
 * order rows ascending by one numeric field, for use with Collections.sort or similar calls.
 */
package com.talnodex.report.entity;

import java.util.Comparator;

public class JxcCustomerOrderLevelTableData {
    private int customerNum;
    private int customerOrderNum;
    private int customerReturnNum;
    private String customerLevel;
    private int orderNum;
    private int cancelOrderNum;
    private double orderMoney;
    private double cancelOrderMoney;
    private double allMoney;
    /**
     * Not a constructor argument, so it is null until setCustomerLevelCode runs.
     */
    private String customerLevelCode;

    /**
     * Arguments are stored as given with no checks, so customerLevel may be null and counts may be
     * negative.
     */
    public JxcCustomerOrderLevelTableData(int customerNum,int customerOrderNum,int customerReturnNum,String customerLevel, int orderNum, int cancelOrderNum, double orderMoney, double cancelOrderMoney, double allMoney) {
        this.customerNum = customerNum;
        this.customerOrderNum = customerOrderNum;
        this.customerReturnNum = customerReturnNum;
        this.customerLevel = customerLevel;
        this.orderNum = orderNum;
        this.cancelOrderNum = cancelOrderNum;
        this.orderMoney = orderMoney;
        this.cancelOrderMoney = cancelOrderMoney;
        this.allMoney = allMoney;
    }

    public int getCustomerOrderNum() {
        return customerOrderNum;
    }

    public void setCustomerOrderNum(int customerOrderNum) {
        this.customerOrderNum = customerOrderNum;
    }

    public int getCustomerNum() {
        return customerNum;
    }

    public void setCustomerNum(int customerNum) {
        this.customerNum = customerNum;
    }

    public String getCustomerLevel() {
        return customerLevel;
    }

    public void setCustomerLevel(String customerLevel) {
        this.customerLevel = customerLevel;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getCancelOrderNum() {
        return cancelOrderNum;
    }

    public void setCancelOrderNum(int cancelOrderNum) {
        this.cancelOrderNum = cancelOrderNum;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(double orderMoney) {
        this.orderMoney = orderMoney;
    }

    public double getCancelOrderMoney() {
        return cancelOrderMoney;
    }

    public void setCancelOrderMoney(double cancelOrderMoney) {
        this.cancelOrderMoney = cancelOrderMoney;
    }

    public double getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(double allMoney) {
        this.allMoney = allMoney;
    }

    public String getCustomerLevelCode() {
        return customerLevelCode;
    }

    public void setCustomerLevelCode(String customerLevelCode) {
        this.customerLevelCode = customerLevelCode;
    }

    public int getCustomerReturnNum() {
        return customerReturnNum;
    }

    public void setCustomerReturnNum(int customerReturnNum) {
        this.customerReturnNum = customerReturnNum;
    }

    /**
     * Ascending by allMoney: the difference is mapped to 1, -1 or 0, so 250.5 against 100.0 gives
     * 1. A NaN amount gives 0, comparing equal to every row.
     */
    public static class ByAllMoney implements Comparator<JxcCustomerOrderLevelTableData> {
        @Override
        public int compare(JxcCustomerOrderLevelTableData lhs, JxcCustomerOrderLevelTableData rhs) {
            double ret = lhs.getAllMoney() - rhs.getAllMoney();
            return ret > 0 ? 1 : ret < 0 ? -1 : 0;
        }
    }

    public static class ByOrderMoney implements Comparator<JxcCustomerOrderLevelTableData> {
        @Override
        public int compare(JxcCustomerOrderLevelTableData lhs, JxcCustomerOrderLevelTableData rhs) {
            double ret = lhs.getOrderMoney() - rhs.getOrderMoney();
            return ret > 0 ? 1 : ret < 0 ? -1 : 0;
        }
    }

    public static class ByOrderNumComparator implements Comparator<JxcCustomerOrderLevelTableData> {
        @Override
        public int compare(JxcCustomerOrderLevelTableData lhs, JxcCustomerOrderLevelTableData rhs) {
            // The cast makes the subtraction run in double, so ints near the limits cannot wrap.
            // Integer.MIN_VALUE minus 1 becomes -2147483649.0 and still gives -1, where int
            // subtraction would give a large positive value.
            double ret = (double) lhs.getOrderNum() - rhs.getOrderNum();
            return ret > 0 ? 1 : ret < 0 ? -1 : 0;
        }
    }



    /**
     * Ascending by cancelOrderMoney with the same sign mapping as ByAllMoney. Wrap it in
     * Collections.reverseOrder to put the largest first.
     */
    public static class ByCancelOrderMoney implements Comparator<JxcCustomerOrderLevelTableData> {
        @Override
        public int compare(JxcCustomerOrderLevelTableData lhs, JxcCustomerOrderLevelTableData rhs) {
            double ret = lhs.getCancelOrderMoney() - rhs.getCancelOrderMoney();
            return ret > 0 ? 1 : ret < 0 ? -1 : 0;
        }
    }

    public static class ByCancelOrderNum implements Comparator<JxcCustomerOrderLevelTableData> {
        @Override
        public int compare(JxcCustomerOrderLevelTableData lhs, JxcCustomerOrderLevelTableData rhs) {
            // Same double subtraction as the order-count comparator, applied here to
            // cancelOrderNum.
            double ret = (double) lhs.getCancelOrderNum() - rhs.getCancelOrderNum();
            return ret > 0 ? 1 : ret < 0 ? -1 : 0;
        }
    }
}
