/*
 * Refund payment states, with codes "5" and "6" and localized names. These codes do not overlap
 * the PaymentStatus codes "0" to "3".
 */
package com.talnodex.purchase_sale_stock.order.data.enums;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

public enum RefundPaymentStatus {
    NOT("5") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.weituikuan);
        }
    },
    ALREADY("6") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.yituikuan);
        }
    };

    private final String code;
    private String name;

    RefundPaymentStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }


    /**
     * Returns the constant whose code equals the argument exactly. For example, "6" gives ALREADY,
     * while "0" or a null code matches no constant here.
     */
    public static RefundPaymentStatus fromCode(final String code) {
        return CollectionUtils.find(RefundPaymentStatus.values(), new CollectionUtils.Predicate<RefundPaymentStatus>() {
            @Override
            public boolean test(int index, RefundPaymentStatus item) {
                return item.getCode().equals(code);
            }
        });
    }
}
