/*
 * Sort fields for order lists, each with a localized name. The codes run "1" to "3" in declaration
 * order: time, customer name and status.
 */
package com.talnodex.purchase_sale_stock.order.data.enums;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

/**
 * 排序字段
 */

public enum OrderSortField {
    TIME("1") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.xiadanshijian);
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
            return ResourceHelper.getString2(R.string.dingdanzhuangtai);
        }
    };
    private final String code;
    private String name;

    /**
     * Enum constructors are implicitly private, so the modifier changes nothing.
     */
    private OrderSortField(String code) {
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
