/*
 * Holds one customer row for the customer order tables: name, code, department, level, order and
 * cancelled-order counts and amounts, a total, and a follow name. The constructor sets all fields
 * but followName, which stays null until its setter runs. hasOrder tests the order count. Six
 * nested comparators each order rows ascending by one field, five of them numeric and one by level
 * text.
 */
package com.talnodex.report.entity;

import java.util.Comparator;

public class JxcCustomerOrderTableData {
    private String customerName;
    private String customerCode;
    private String deptName;
    private String customerLevel;
    private int orderNum;
    private int cancelOrderNum;
    private double orderMoney;
    private double cancelOrderMoney;
    private double allMoney;
    /**
     * Not set by the constructor, so it is null until setFollowName is called.
     */
    private String followName;

    public JxcCustomerOrderTableData(String customerName, String customerCode, String deptName, String customerLevel, int orderNum, int cancelOrderNum, double orderMoney, double cancelOrderMoney, double allMoney) {
        this.customerName = customerName;
        this.customerCode = customerCode;
        this.deptName = deptName;
        this.customerLevel = customerLevel;
        this.orderNum = orderNum;
        this.cancelOrderNum = cancelOrderNum;
        this.orderMoney = orderMoney;
        this.cancelOrderMoney = cancelOrderMoney;
        this.allMoney = allMoney;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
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


    /**
     * True only for a positive order count; zero or any negative count gives false, whatever the
     * cancelled count or amounts are.
     */
    public boolean hasOrder() {
        return orderNum > 0;
    }

    public String getFollowName() {
        return followName;
    }

    public void setFollowName(String followName) {
        this.followName = followName;
    }



    /**
     * Ascending by allMoney through the sign of the difference, so 80.0 against 120.0 gives -1.
     */
    public static class ByAllMoney implements Comparator<JxcCustomerOrderTableData> {
        @Override
        public int compare(JxcCustomerOrderTableData lhs, JxcCustomerOrderTableData rhs) {
            double ret = lhs.getAllMoney() - rhs.getAllMoney();
            return ret > 0 ? 1 : ret < 0 ? -1 : 0;
        }
    }

    public static class ByOrderMoney implements Comparator<JxcCustomerOrderTableData> {
        @Override
        public int compare(JxcCustomerOrderTableData lhs, JxcCustomerOrderTableData rhs) {
            double ret = lhs.getOrderMoney() - rhs.getOrderMoney();
            return ret > 0 ? 1 : ret < 0 ? -1 : 0;
        }
    }

    public static class ByOrderNumComparator implements Comparator<JxcCustomerOrderTableData> {
        @Override
        public int compare(JxcCustomerOrderTableData lhs, JxcCustomerOrderTableData rhs) {
            // Counts are widened to double before subtracting, so extreme int values keep the
            // right sign instead of wrapping.
            double ret = (double) lhs.getOrderNum() - rhs.getOrderNum();
            return ret > 0 ? 1 : ret < 0 ? -1 : 0;
        }
    }

    public static class ByLevel implements Comparator<JxcCustomerOrderTableData> {
        @Override
        public int compare(JxcCustomerOrderTableData lhs, JxcCustomerOrderTableData rhs) {
            // compareToIgnoreCase ignores letter case, so "a" and "A" compare equal and "B" sorts
            // after "a". A null level on either row throws NullPointerException. The int result is
            // held as a double and then reduced to 1, -1 or 0.
            double ret = lhs.getCustomerLevel().compareToIgnoreCase(rhs.getCustomerLevel());
            return ret > 0 ? 1 : ret < 0 ? -1 : 0;
        }
    }

    /**
     * Ascending by cancelled amount; a NaN on either side compares as equal.
     */
    public static class ByCancelOrderMoney implements Comparator<JxcCustomerOrderTableData> {
        @Override
        public int compare(JxcCustomerOrderTableData lhs, JxcCustomerOrderTableData rhs) {
            double ret = lhs.getCancelOrderMoney() - rhs.getCancelOrderMoney();
            return ret > 0 ? 1 : ret < 0 ? -1 : 0;
        }
    }

    public static class ByCancelOrderNum implements Comparator<JxcCustomerOrderTableData> {
        @Override
        public int compare(JxcCustomerOrderTableData lhs, JxcCustomerOrderTableData rhs) {
            // Same widening as the order-count comparator, applied to cancelOrderNum.
            double ret = (double) lhs.getCancelOrderNum() - rhs.getCancelOrderNum();
            return ret > 0 ? 1 : ret < 0 ? -1 : 0;
        }
    }


}
