/*
 * Order list scopes, each pairing a string code with a localized name. The declaration order
 * differs from the code order: the codes run 1, 5, 6, 3, 2. The position of a constant in values()
 * therefore cannot be used to derive its code.
 */
package com.talnodex.purchase_sale_stock.order.data.enums;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

/**
 * 范围
 */

public enum OrderScope {
    ALL("1") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.quanbudingdan);
        }
    },
    MY_COMMIT("5") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.wotijiaode);
        }
    },
    BELONGS_TO_ME("6") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.guishuwode);
        }
    },
    /**
     * Code 3 is declared before code 2, so sorting by declaration does not sort by code.
     */
    WAITING_APPROVE("3") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.daiwoshenhe);
        }
    },
    AUTHORITYAPPROVE("2") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.woyouquanshenhede);
        }
    };

    private final String code;
    private String name;

    OrderScope(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Every constant overrides this, so each call does a fresh resource lookup.
     */
    public String getName() {
        return name;
    }
}
