/*
 * Time periods for filtering orders. Each period pairs a string code with a localized label. Each
 * constant overrides getLabel, so the label is read from string resources whenever it is asked
 * for.
 */
package com.talnodex.purchase_sale_stock.order.data.enums;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

/**
 * 订单时间周期
 */

public enum OrderPeriod {
    /**
     * The code string is fixed per constant, while the label comes from the resource at call time.
     */
    BENYUE("month") {
        @Override
        public String getLabel() {
            return ResourceHelper.getString2(R.string.benyue);
        }
    },
    SHANGYUE("last_month") {
        @Override
        public String getLabel() {
            return ResourceHelper.getString2(R.string.shangyue);
        }
    },
    JINNIAN("year") {
        @Override
        public String getLabel() {
            return ResourceHelper.getString2(R.string.jinnian);
        }
    },
    QUNIAN("last_yuear") {
        @Override
        public String getLabel() {
            return ResourceHelper.getString2(R.string.qunian);
        }
    },
    CUSTOMIZE("customize") {
        @Override
        public String getLabel() {
            return ResourceHelper.getString2(R.string.zidingyi);
        }
    };

    private String name;
    private String code;

    /**
     * Only the code is set here; the label comes from each constant's getLabel override.
     */
    OrderPeriod(String code) {
        this.code = code;
    }

    /**
     * Every constant overrides this with its own resource lookup.
     */
    public String getLabel() {
        return name;
    }
}
