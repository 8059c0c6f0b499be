/*
 * Marks whether an order is a promotional one (code "1") or a normal one (code "0"), each with a
 * localized name.
 */
package com.talnodex.purchase_sale_stock.order.data.enums;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

public enum PromotionFlag {

    /**
     * PROMOTION is declared first, so values() lists it before NORMAL despite its higher code.
     */
    PROMOTION("1") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.tejiadan);
        }
    },
    NORMAL("0") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.feitejiadan);
        }
    };

    private final String code;
    private String name;

    PromotionFlag(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Exact string match: "1" gives PROMOTION and "0" gives NORMAL; a null code matches neither.
     */
    public static PromotionFlag fromCode(final String code) {
        return CollectionUtils.find(PromotionFlag.values(), new CollectionUtils.Predicate<PromotionFlag>() {
            @Override
            public boolean test(int index, PromotionFlag item) {
                return item.getCode().equals(code);
            }
        });
    }
}
