package com.talnodex.report.entity;

import android.text.TextUtils;
import com.talnodex.util.FormatUtils;
import java.io.Serializable;
import java.util.List;

/**
 * The customer order report: the top figures, the amounts per customer level, and one page of
 * rows.
 */
public class JXCCustomerOrderDetailResponse implements Serializable {

    private CardBean card;
    private SummaryBean summary;
    private List<ListBean> list;

    public CardBean getCard() {
        return card;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A figure with its change against the previous period; the change is "-" or empty when
     * there is nothing to compare with.
     */
    public static class CompareBean implements Serializable {

        private String compare;

        public boolean canCompare() {
            return !TextUtils.isEmpty(compare) && !"-".equals(compare);
        }

        public double getDoubleValue() {
            return FormatUtils.parseDoubleSafe(compare);
        }
    }

    /**
     * An amount of money with its change.
     */
    public static class AmountBean extends CompareBean {

        private double num;

        public double getNum() {
            return num;
        }
    }

    /**
     * A count with its change.
     */
    public static class CountBean extends CompareBean {

        private int num;

        public int getNum() {
            return num;
        }
    }

    /**
     * The figures at the top of the report.
     */
    public static class CardBean implements Serializable {

        private AmountBean totalAmount;
        private CountBean orderNum;
        private AmountBean orderAmount;
        private CountBean returnNum;
        private AmountBean returnAmount;
        private AmountBean pricePerCustomer;
        private AmountBean pricePerCustomerReturn;

        public AmountBean getTotalAmount() {
            return totalAmount;
        }

        public CountBean getOrderNum() {
            return orderNum;
        }

        public AmountBean getOrderAmount() {
            return orderAmount;
        }

        public CountBean getReturnNum() {
            return returnNum;
        }

        public AmountBean getReturnAmount() {
            return returnAmount;
        }

        public AmountBean getPricePerCustomer() {
            return pricePerCustomer;
        }

        public AmountBean getPricePerCustomerReturn() {
            return pricePerCustomerReturn;
        }
    }

    /**
     * The order and return amounts per customer level.
     */
    public static class SummaryBean implements Serializable {

        private List<PurchaseListBean> purchaseList;
        private List<ReturnListBean> returnList;

        public List<PurchaseListBean> getPurchaseList() {
            return purchaseList;
        }

        public List<ReturnListBean> getReturnList() {
            return returnList;
        }

        /**
         * The orders of one customer level: the amount and its share (0 to 1).
         */
        public static class PurchaseListBean implements Serializable {

            private String levelName;
            private double amount;
            private double rate;

            public String getLevelName() {
                return levelName;
            }

            public double getAmount() {
                return amount;
            }

            public double getRate() {
                return rate;
            }
        }

        /**
         * The returns of one customer level: the amount and its share (0 to 1).
         */
        public static class ReturnListBean implements Serializable {

            private String levelName;
            private double amount;
            private double rate;

            public String getLevelName() {
                return levelName;
            }

            public double getAmount() {
                return amount;
            }

            public double getRate() {
                return rate;
            }
        }
    }

    /**
     * One row of the table: a customer level, or a customer with its department and followers.
     */
    public static class ListBean implements Serializable {

        private String levelCode;
        private String levelName;
        private int customerNum;
        private int customerOrderNum;
        private int customerReturnNum;
        private String customerCode;
        private String customerName;
        private String deptName;
        private int orderNum;
        private int returnNum;
        private double orderAmount;
        private double returnAmount;
        private double totalAmount;
        private List<FollowsBean> follows;

        public String getLevelCode() {
            return levelCode;
        }

        public String getLevelName() {
            return levelName;
        }

        public int getCustomerNum() {
            return customerNum;
        }

        public int getCustomerOrderNum() {
            return customerOrderNum;
        }

        public int getCustomerReturnNum() {
            return customerReturnNum;
        }

        public String getCustomerCode() {
            return customerCode;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getDeptName() {
            return deptName;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public int getReturnNum() {
            return returnNum;
        }

        public double getOrderAmount() {
            return orderAmount;
        }

        public double getReturnAmount() {
            return returnAmount;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public List<FollowsBean> getFollows() {
            return follows;
        }

        /**
         * A follower of the customer.
         */
        public static class FollowsBean implements Serializable {

            public String followName;
        }
    }
}
