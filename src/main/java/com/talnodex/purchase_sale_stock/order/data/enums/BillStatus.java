/*
 * Lists order and refund bill statuses, each with a two-digit string code and a localized name.
 * Order codes all begin with 1 and refund codes with 2, the same digits as the BillType codes.
 * Each constant overrides getName to fetch its string resource on every call. Two static methods
 * build the order and refund subsets in display order, and fromCode maps a code back to its
 * constant.
 */
package com.talnodex.purchase_sale_stock.order.data.enums;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;

/**
 * 订单状态
 */

public enum BillStatus {
    //订单部分
    WAIT_ORDER_AUDIT("11") {
        // Each override reads the string resource at call time, so the name follows the current
        // locale.
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.daidingdanshenhe);
        }
    },
    WAIT_FINANCIAL_AUDIT("12") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.daicaiwushenhe);
        }
    },
    WAIT_WAREHOUSE_OUT_AUDIT("13") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.daichukushenhe);
        }
    },
    WAIT_ACKNOWLEDGEMENT_OF_SHIPPING("14") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.daifahuoqueren);
        }
    },
    WAIT_ACKNOWLEDGEMENT_OF_RECEIPT_ORDER("15") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.daishouhuoqueren);
        }
    },
    COMPLETED_ORDER("16") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.yiwancheng);
        }
    },
    /**
     * Cancelled orders take code 10, the lowest order code, even though the constant is declared
     * last among the orders.
     */
    CANCELLED_ORDER("10") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.yizuofei);
        }
    },
    //退单部分
    WAIT_REFUND_AUDIT("21") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.daituidanshenhe);
        }
    },
    /**
     * Shares the receive-confirmation label with WAIT_ACKNOWLEDGEMENT_OF_RECEIPT_ORDER, but has
     * its own code, 22.
     */
    WAIT_ACKNOWLEDGEMENT_OF_RECEIPT_REFUND("22") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.daishouhuoqueren);
        }
    },
    WAIT_RETURN_CONFIRM("23") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.daituikuanqueren);
        }
    },
    WAIT_RECEIVE_CONFIRM("24") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.daishoukuanqueren);
        }
    },
    /**
     * Uses the same completed label as COMPLETED_ORDER; only the code, 25 against 16, tells them
     * apart.
     */
    COMPLETED_REFUND("25") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.yiwancheng);
        }
    },
    /**
     * Uses the same cancelled label as CANCELLED_ORDER; the code is 20 against 10.
     */
    CANCELLED_REFUND("20") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.yizuofei);
        }
    };
    /**
     * A fixed string code, compared by equality in fromCode.
     */
    private final String code;
    private String name;

    BillStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Builds a new list on each call, using an anonymous ArrayList subclass with an instance
     * initializer. It holds the seven order statuses in display order, ending with completed and
     * then cancelled. Callers may change the returned list without affecting other callers.
     */
    public static ArrayList<BillStatus> getOrderStatuses() {
        return new ArrayList<BillStatus>() {
            {
                add(BillStatus.WAIT_ORDER_AUDIT);
                add(BillStatus.WAIT_FINANCIAL_AUDIT);
                add(BillStatus.WAIT_WAREHOUSE_OUT_AUDIT);
                add(BillStatus.WAIT_ACKNOWLEDGEMENT_OF_SHIPPING);
                add(BillStatus.WAIT_ACKNOWLEDGEMENT_OF_RECEIPT_ORDER);
                add(BillStatus.COMPLETED_ORDER);
                add(BillStatus.CANCELLED_ORDER);
            }
        };
    }

    /**
     * Uses the same pattern for the six refund statuses, again ending with completed and then
     * cancelled.
     */
    public static ArrayList<BillStatus> getRefundStatuses() {
        return new ArrayList<BillStatus>() {
            {
                add(BillStatus.WAIT_REFUND_AUDIT);
                add(BillStatus.WAIT_ACKNOWLEDGEMENT_OF_RECEIPT_REFUND);
                add(BillStatus.WAIT_RETURN_CONFIRM);
                add(BillStatus.WAIT_RECEIVE_CONFIRM);
                add(BillStatus.COMPLETED_REFUND);
                add(BillStatus.CANCELLED_REFUND);
            }
        };
    }

    /**
     * Scans values() through CollectionUtils.find for the constant whose code equals the argument.
     * For example, "22" gives WAIT_ACKNOWLEDGEMENT_OF_RECEIPT_REFUND, and "16" gives
     * COMPLETED_ORDER.
     */
    public static BillStatus fromCode(final String code) {
        return CollectionUtils.find(BillStatus.values(), new CollectionUtils.Predicate<BillStatus>() {
            @Override
            public boolean test(int index, BillStatus item) {
                // The comparison is exact string equality, so "011" or " 11" does not match "11".
                // A null argument matches no constant, because equals returns false for null.
                return item.getCode().equals(code);
            }
        });
    }
}
