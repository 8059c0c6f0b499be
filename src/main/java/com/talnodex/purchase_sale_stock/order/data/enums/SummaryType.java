/*
 * Ways to group order summaries, by order time or by order status, each with a localized name.
 */
package com.talnodex.purchase_sale_stock.order.data.enums;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public enum SummaryType {
    /**
     * TIME is declared first but has code "2", while STATUS has "1", so declaration order does not
     * follow code order.
     */
    TIME("2") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.anxiadanshijianhuizong);
        }
    },
    STATUS("1") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.andingdanzhuangtaihuizong);
        }
    };

    private final String code;
    private String name;

    SummaryType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }


    public String getName() {
        return name;
    }
}
