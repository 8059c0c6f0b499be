/*
 * Sort fields for refund lists, with codes "1" to "3". The codes match OrderSortField, but the
 * time and status labels name the refund fields instead.
 */
package com.talnodex.purchase_sale_stock.order.data.enums;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

/**
 * 排序字段
 */

public enum RefundSortField {
    TIME("1") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.tuidanshijian);
        }
    },
    CUSTOMER_NAME("2") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.kehumingcheng);
        }
    },
    STATUS("3") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.tuidanzhuangtai);
        }
    };
    private final String code;
    private String name;

    /**
     * Enum constructors are implicitly private, so the modifier changes nothing.
     */
    private RefundSortField(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Every constant overrides getName, so the name is looked up in resources on each call.
     */
    public String getName() {
        return name;
    }
}
