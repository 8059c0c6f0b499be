/*
 * Wraps a list of overdue entries, each a set of getters with no setters or defaults. getList and
 * getDeptOwner hand back their fields as stored, so either may be null, unlike WorkRecord's
 * content getters. The amount is a BigDecimal, the delivery time a long, and the day counts are
 * strings.
 */
package com.talnodex.customer.page.detail.relatedwork.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * A customer's overdue deliveries: each entry is one unpaid delivery of an order, with its owner
 * and the department's owners.
 */
public class OverdueListResponse {
    private List<OverdueListEntry> list;

    /**
     * Returns the field itself, which is null when no list was set.
     */
    public List<OverdueListEntry> getList() {
        return list;
    }

    public static class OverdueListEntry {
        private String orderCode;
        private String deliveryCode;
        /**
         * Stored as a long, while overdueTime and paytimeLimit below are strings that this class
         * never parses.
         */
        private long deliveryTime;
        /**
         * BigDecimal keeps the amount exact; compare with compareTo, since equals also checks
         * scale, so 1.0 and 1.00 are not equal.
         */
        private BigDecimal overdueMoney;
        private String overdueTime;
        private String paytimeLimit;
        private String customerCode;
        private String customerName;
        private String employeeCode;
        private String employeeName;
        private String deptName;
        private List<DeptOwner> deptOwner;

        public String getOrderCode() {
            return orderCode;
        }

        public String getDeliveryCode() {
            return deliveryCode;
        }

        public long getDeliveryTime() {
            return deliveryTime;
        }

        public BigDecimal getOverdueMoney() {
            return overdueMoney;
        }

        /** Days overdue. */
        public String getOverdueTime() {
            return overdueTime;
        }

        /** Days allowed for payment. */
        public String getPaytimeLimit() {
            return paytimeLimit;
        }

        public String getCustomerCode() {
            return customerCode;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getEmployeeCode() {
            return employeeCode;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public String getDeptName() {
            return deptName;
        }

        /**
         * May be null or empty; check before iterating.
         */
        public List<DeptOwner> getDeptOwner() {
            return deptOwner;
        }

        /** An owner of the order's department. */
        public static class DeptOwner {
            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }
    }
}
