/*
 * Holds the figures for a customer order report: totals and counts for orders and cancelled
 * orders, six per* comparison values, compare flags, sort settings kept as strings, and the lists
 * that feed pie charts, bar charts and three tables. The full constructor stores the given totals
 * and list references and then fills the per* values itself. Setters can overwrite any field
 * afterwards. Four sort methods reorder the two bar lists in place by each item's parsed count,
 * ascending or descending, so the caller's list object changes as well. The sort strings and bar
 * order types are only stored and returned here.
 */
package com.talnodex.report.entity;

import com.talnodex.util.FormatUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomerOrderEntity {

    public static final int ORDERTYPE_POSITIVE = 1;//升序
    public static final int ORDERTYPE_NEGATIVE = 2;//降序

    /**
     * Total amount and its percentage are set only by the constructor or setters; no method here
     * derives one from the other.
     */
    private double allMoney;
    private double allMoneyPercent;

    private int orderNum;
    private int orderCustomerNum;
    private int cancelOrderNum;
    private int cancelOrderCustomerNum;

    /**
     * Order and cancelled-order amounts are set independently of allMoney, and this class computes
     * no relation between them.
     */
    private double orderMoney;
    private double cancelOrderMoney;

    /**
     * Both bar order types start as ORDERTYPE_NEGATIVE (descending). Their setters accept any int,
     * not only the two constants.
     */
    private int barOrderType = ORDERTYPE_NEGATIVE;
    private int barCancelOrderType = ORDERTYPE_NEGATIVE;
    /**
     * Sort type and sort rule strings for the level table and the with-order and without-order
     * customer tables are stored as given. They are null until set, and this class does not
     * interpret them.
     */
    private String sortTypeLevel;
    private String sortTypeHasOrder;
    private String sortTypeNoOrder;

    private String sortRuleLevel;
    private String sortRuleHasOrder;
    private String sortRuleNoOrder;

    /**
     * The pie and bar lists for orders and for cancelled orders share one item type. Only the two
     * bar lists are reordered by the sort methods below, and each field holds the caller's list
     * reference, so sorting changes that list too.
     */
    private List<JxcCustomerOrderPieItem> pieItemList;
    private List<JxcCustomerOrderPieItem> barItemList;
    private List<JxcCustomerOrderPieItem> pieCancelItemList;
    private List<JxcCustomerOrderPieItem> barCancelItemList;
    /**
     * The three row lists are held as given, with no null check, and may be null when the
     * no-argument constructor is used.
     */
    private List<JxcCustomerOrderTableData> hasOrderCustomerTableData;
    private List<JxcCustomerOrderTableData> noOrderCustomerTableData;
    private List<JxcCustomerOrderLevelTableData> customerLevelTableData;

    /**
     * The two averages stay at 0.0 until their setters are called, since neither constructor sets
     * them.
     */
    private double purchaseAverage;
    private double returnAverage;
    /**
     * The full constructor fills these six per* values; the no-argument constructor leaves them at
     * 0.0.
     */
    private double perOrderNum;
    private double perOrderCustomer;
    private double perCancelOrderNum;
    private double perCancelOrderCustomer;
    private double perOrderMoney;
    private double perCancelOrderMoney;

    /**
     * The compare flags start as false and change only through their setters.
     */
    private boolean allMoneyCompare;

    private boolean orderNumCompare;
    private boolean orderMoneyCompare;
    private boolean cancelOrderNumCompare;
    private boolean cancelOrderMoneyCompare;

    /**
     * Leaves every field at its Java default (0 for numbers, false for flags, null for strings and
     * lists), except the two bar order types, which start at ORDERTYPE_NEGATIVE.
     */
    public CustomerOrderEntity() {
    }


    /**
     * Stores the totals, counts and seven list references as given, with no null checks. The
     * compare flags, sort strings and the two averages stay at their defaults.
     */
    public CustomerOrderEntity(double allMoney, double allMoneyPercent, int orderNum, int orderCustomerNum, int cancelOrderNum,
                               int cancelOrderCustomerNum, double orderMoney, double cancelOrderMoney, List<JxcCustomerOrderPieItem> pieItemList,
                               List<JxcCustomerOrderPieItem> barItemList, List<JxcCustomerOrderPieItem> pieCancelItemList, List<JxcCustomerOrderPieItem> barCancelItemList,
                               List<JxcCustomerOrderTableData> hasOrderCustomerTableData, List<JxcCustomerOrderTableData> noOrderCustomerTableData,
                               List<JxcCustomerOrderLevelTableData> customerLevelTableData) {
        this.allMoney = allMoney;
        this.allMoneyPercent = allMoneyPercent;
        this.orderNum = orderNum;
        this.orderCustomerNum = orderCustomerNum;
        this.cancelOrderNum = cancelOrderNum;
        this.cancelOrderCustomerNum = cancelOrderCustomerNum;
        this.orderMoney = orderMoney;
        this.cancelOrderMoney = cancelOrderMoney;
        this.pieItemList = pieItemList;
        this.barItemList = barItemList;
        this.pieCancelItemList = pieCancelItemList;
        this.barCancelItemList = barCancelItemList;
        this.hasOrderCustomerTableData = hasOrderCustomerTableData;
        this.noOrderCustomerTableData = noOrderCustomerTableData;
        this.customerLevelTableData = customerLevelTableData;

        // Each per* value is Math.random() * 100, which lies in [0, 100), negated unless a second
        // Math.random() exceeds 0.5. Each value therefore lands in (-100, 100); for example, draws
        // of 0.37 and 0.2 give -37.0. The six draws are independent and differ on every
        // construction.
        perOrderNum = Math.random() * 100 * (Math.random() > 0.5 ? 1 : -1);
        perOrderMoney = Math.random() * 100 * (Math.random() > 0.5 ? 1 : -1);
        perOrderCustomer = Math.random() * 100 * (Math.random() > 0.5 ? 1 : -1);
        perCancelOrderNum = Math.random() * 100 * (Math.random() > 0.5 ? 1 : -1);
        perCancelOrderMoney = Math.random() * 100 * (Math.random() > 0.5 ? 1 : -1);
        perCancelOrderCustomer = Math.random() * 100 * (Math.random() > 0.5 ? 1 : -1);
    }

    public String getSortTypeLevel() {
        return sortTypeLevel;
    }

    public void setSortTypeLevel(String sortTypeLevel) {
        this.sortTypeLevel = sortTypeLevel;
    }

    public String getSortTypeHasOrder() {
        return sortTypeHasOrder;
    }

    public void setSortTypeHasOrder(String sortTypeHasOrder) {
        this.sortTypeHasOrder = sortTypeHasOrder;
    }

    public String getSortTypeNoOrder() {
        return sortTypeNoOrder;
    }

    public void setSortTypeNoOrder(String sortTypeNoOrder) {
        this.sortTypeNoOrder = sortTypeNoOrder;
    }

    public String getSortRuleLevel() {
        return sortRuleLevel;
    }

    public void setSortRuleLevel(String sortRuleLevel) {
        this.sortRuleLevel = sortRuleLevel;
    }

    public String getSortRuleHasOrder() {
        return sortRuleHasOrder;
    }

    public void setSortRuleHasOrder(String sortRuleHasOrder) {
        this.sortRuleHasOrder = sortRuleHasOrder;
    }

    public String getSortRuleNoOrder() {
        return sortRuleNoOrder;
    }

    public void setSortRuleNoOrder(String sortRuleNoOrder) {
        this.sortRuleNoOrder = sortRuleNoOrder;
    }

    public int getBarOrderType() {
        return barOrderType;
    }

    /**
     * Takes any int; ORDERTYPE_POSITIVE and ORDERTYPE_NEGATIVE are the values this class defines
     * for it.
     */
    public void setBarOrderType(int barOrderType) {
        this.barOrderType = barOrderType;
    }

    public int getBarCancelOrderType() {
        return barCancelOrderType;
    }

    public void setBarCancelOrderType(int barCancelOrderType) {
        this.barCancelOrderType = barCancelOrderType;
    }

    public double getPurchaseAverage() {
        return purchaseAverage;
    }

    public void setPurchaseAverage(double purchaseAverage) {
        this.purchaseAverage = purchaseAverage;
    }

    public double getReturnAverage() {
        return returnAverage;
    }

    public void setReturnAverage(double returnAverage) {
        this.returnAverage = returnAverage;
    }

    public double getPerOrderNum() {
        return perOrderNum;
    }

    public void setPerOrderNum(double perOrderNum) {
        this.perOrderNum = perOrderNum;
    }

    public double getPerOrderCustomer() {
        return perOrderCustomer;
    }

    public void setPerOrderCustomer(double perOrderCustomer) {
        this.perOrderCustomer = perOrderCustomer;
    }

    public double getPerCancelOrderNum() {
        return perCancelOrderNum;
    }

    public void setPerCancelOrderNum(double perCancelOrderNum) {
        this.perCancelOrderNum = perCancelOrderNum;
    }

    public double getPerCancelOrderCustomer() {
        return perCancelOrderCustomer;
    }

    public void setPerCancelOrderCustomer(double perCancelOrderCustomer) {
        this.perCancelOrderCustomer = perCancelOrderCustomer;
    }

    public double getPerOrderMoney() {
        return perOrderMoney;
    }

    public void setPerOrderMoney(double perOrderMoney) {
        this.perOrderMoney = perOrderMoney;
    }

    public double getPerCancelOrderMoney() {
        return perCancelOrderMoney;
    }

    public void setPerCancelOrderMoney(double perCancelOrderMoney) {
        this.perCancelOrderMoney = perCancelOrderMoney;
    }

    public double getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(double allMoney) {
        this.allMoney = allMoney;
    }

    public double getAllMoneyPercent() {
        return allMoneyPercent;
    }

    public void setAllMoneyPercent(double allMoneyPercent) {
        this.allMoneyPercent = allMoneyPercent;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getOrderCustomerNum() {
        return orderCustomerNum;
    }

    public void setOrderCustomerNum(int orderCustomerNum) {
        this.orderCustomerNum = orderCustomerNum;
    }

    public int getCancelOrderNum() {
        return cancelOrderNum;
    }

    public void setCancelOrderNum(int cancelOrderNum) {
        this.cancelOrderNum = cancelOrderNum;
    }

    public int getCancelOrderCustomerNum() {
        return cancelOrderCustomerNum;
    }

    public void setCancelOrderCustomerNum(int cancelOrderCustomerNum) {
        this.cancelOrderCustomerNum = cancelOrderCustomerNum;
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

    public List<JxcCustomerOrderPieItem> getPieItemList() {
        return pieItemList;
    }

    public void setPieItemList(List<JxcCustomerOrderPieItem> pieItemList) {
        this.pieItemList = pieItemList;
    }

    public List<JxcCustomerOrderPieItem> getBarItemList() {
        return barItemList;
    }

    public void setBarItemList(List<JxcCustomerOrderPieItem> barItemList) {
        this.barItemList = barItemList;
    }

    public List<JxcCustomerOrderPieItem> getPieCancelItemList() {
        return pieCancelItemList;
    }

    public void setPieCancelItemList(List<JxcCustomerOrderPieItem> pieCancelItemList) {
        this.pieCancelItemList = pieCancelItemList;
    }

    public List<JxcCustomerOrderPieItem> getBarCancelItemList() {
        return barCancelItemList;
    }

    public void setBarCancelItemList(List<JxcCustomerOrderPieItem> barCancelItemList) {
        this.barCancelItemList = barCancelItemList;
    }

    public List<JxcCustomerOrderTableData> getHasOrderCustomerTableData() {
        return hasOrderCustomerTableData;
    }

    public void setHasOrderCustomerTableData(List<JxcCustomerOrderTableData> hasOrderCustomerTableData) {
        this.hasOrderCustomerTableData = hasOrderCustomerTableData;
    }

    public List<JxcCustomerOrderTableData> getNoOrderCustomerTableData() {
        return noOrderCustomerTableData;
    }

    public void setNoOrderCustomerTableData(List<JxcCustomerOrderTableData> noOrderCustomerTableData) {
        this.noOrderCustomerTableData = noOrderCustomerTableData;
    }

    public List<JxcCustomerOrderLevelTableData> getCustomerLevelTableData() {
        return customerLevelTableData;
    }

    public void setCustomerLevelTableData(List<JxcCustomerOrderLevelTableData> customerLevelTableData) {
        this.customerLevelTableData = customerLevelTableData;
    }

    public boolean isAllMoneyCompare() {
        return allMoneyCompare;
    }

    public void setAllMoneyCompare(boolean allMoneyCompare) {
        this.allMoneyCompare = allMoneyCompare;
    }

    public boolean isOrderNumCompare() {
        return orderNumCompare;
    }

    public void setOrderNumCompare(boolean orderNumCompare) {
        this.orderNumCompare = orderNumCompare;
    }

    public boolean isOrderMoneyCompare() {
        return orderMoneyCompare;
    }

    public void setOrderMoneyCompare(boolean orderMoneyCompare) {
        this.orderMoneyCompare = orderMoneyCompare;
    }

    public boolean isCancelOrderNumCompare() {
        return cancelOrderNumCompare;
    }

    public void setCancelOrderNumCompare(boolean cancelOrderNumCompare) {
        this.cancelOrderNumCompare = cancelOrderNumCompare;
    }

    public boolean isCancelOrderMoneyCompare() {
        return cancelOrderMoneyCompare;
    }

    public void setCancelOrderMoneyCompare(boolean cancelOrderMoneyCompare) {
        this.cancelOrderMoneyCompare = cancelOrderMoneyCompare;
    }

    /**
     * Sorts barItemList in place with the smallest count first, and returns at once when the list
     * is null. Collections.sort is stable, so items whose counts parse to the same double keep
     * their relative order.
     */
    public void sortBarItemsPositive() {
        if (getBarItemList() == null) {
            return;
        }
        Collections.sort(getBarItemList(), new Comparator<JxcCustomerOrderPieItem>() {
            @Override
            public int compare(JxcCustomerOrderPieItem lhs, JxcCustomerOrderPieItem rhs) {
                // Each count is parsed again on every comparison, up to four parses per call.
                // Counts parsing to 5.0 and 12.0 give -1, so the 5 goes first.
                return FormatUtils.parseDoubleSafe(lhs.getCount()) > FormatUtils.parseDoubleSafe(rhs.getCount()) ? 1 : FormatUtils.parseDoubleSafe(lhs.getCount()) < FormatUtils.parseDoubleSafe(rhs.getCount()) ? -1 : 0;
            }
        });
    }


    /**
     * Same as the ascending sort but with the signs swapped, so the largest count comes first:
     * counts parsing to 5.0 and 12.0 give 1 here, placing the 12 ahead.
     */
    public void sortBarItemsNegative() {
        if (getBarItemList() == null) {
            return;
        }
        Collections.sort(getBarItemList(), new Comparator<JxcCustomerOrderPieItem>() {
            @Override
            public int compare(JxcCustomerOrderPieItem lhs, JxcCustomerOrderPieItem rhs) {
                return FormatUtils.parseDoubleSafe(lhs.getCount()) > FormatUtils.parseDoubleSafe(rhs.getCount()) ? -1 : FormatUtils.parseDoubleSafe(lhs.getCount()) < FormatUtils.parseDoubleSafe(rhs.getCount()) ? 1 : 0;
            }
        });
    }


    /**
     * Ascending sort of barCancelItemList by parsed count, with the same null return and stability
     * as the order bar sort.
     */
    public void sortCancelBarItemsPositive() {
        if (getBarCancelItemList() == null) {
            return;
        }
        Collections.sort(getBarCancelItemList(), new Comparator<JxcCustomerOrderPieItem>() {
            @Override
            public int compare(JxcCustomerOrderPieItem lhs, JxcCustomerOrderPieItem rhs) {
                return FormatUtils.parseDoubleSafe(lhs.getCount()) > FormatUtils.parseDoubleSafe(rhs.getCount()) ? 1 : FormatUtils.parseDoubleSafe(lhs.getCount()) < FormatUtils.parseDoubleSafe(rhs.getCount()) ? -1 : 0;
            }
        });
    }


    /**
     * Descending counterpart for barCancelItemList; a null list is left alone and nothing is
     * thrown.
     */
    public void sortCancelBarItemsNegative() {
        if (getBarCancelItemList() == null) {
            return;
        }
        Collections.sort(getBarCancelItemList(), new Comparator<JxcCustomerOrderPieItem>() {
            @Override
            public int compare(JxcCustomerOrderPieItem lhs, JxcCustomerOrderPieItem rhs) {
                return FormatUtils.parseDoubleSafe(lhs.getCount()) > FormatUtils.parseDoubleSafe(rhs.getCount()) ? -1 : FormatUtils.parseDoubleSafe(lhs.getCount()) < FormatUtils.parseDoubleSafe(rhs.getCount()) ? 1 : 0;
            }
        });
    }


    /**
     * Plain holder of two public doubles, both 0.0 on creation; nothing in this class creates or
     * reads one.
     */
    public static class item {
        public double percent;
        public double num;
    }
}
