/*
 * Payment states of an order, with codes "0" to "3" and localized names. fromCode maps a code
 * string back to its constant.
 */
package com.talnodex.purchase_sale_stock.order.data.enums;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

public enum PaymentStatus {
    /**
     * The codes run in step with the declaration order: NOT is "0", up to ALREADY at "3".
     */
    NOT("0") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.weifukuan);
        }
    },
    WAIT_AUDIT("1") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.fukuandaishenhe);
        }
    },
    PARTLY("2") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.bufenfukuan);
        }
    },
    ALREADY("3") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.yifukuan);
        }
    };


    private final String code;
    private String name;

    PaymentStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Every constant overrides this with a resource lookup made at call time.
     */
    public String getName() {
        return name;
    }


    /**
     * Matches by exact string equality over values(). For example, "2" yields PARTLY, while a null
     * code or "02" matches no constant.
     */
    public static PaymentStatus fromCode(final String code) {
        return CollectionUtils.find(PaymentStatus.values(), new CollectionUtils.Predicate<PaymentStatus>() {
            @Override
            public boolean test(int index, PaymentStatus item) {
                return item.getCode().equals(code);
            }
        });
    }

}
