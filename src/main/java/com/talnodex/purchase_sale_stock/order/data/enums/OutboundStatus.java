/*
 * Maps the outbound progress codes "0", "1" and "2" to three states. Each state overrides getName
 * and looks up its localized label through ResourceHelper on every call. findByCode turns a code
 * from order data back into its constant.
 */
package com.talnodex.purchase_sale_stock.order.data.enums;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

public enum OutboundStatus {

    NOT("0") {
        @Override public String getName() {
            return ResourceHelper.getString2(R.string.weichuku);//未出库
        }
    },

    PARTLY("1") {
        @Override public String getName() {
            return ResourceHelper.getString2(R.string.bufenchuku);//部分出库
        }
    },

    ALREADY("2") {
        @Override public String getName() {
            return ResourceHelper.getString2(R.string.yichuku);//已出库
        }
    };

    private final String code;

    private String name;

    OutboundStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans values() in declaration order through CollectionUtils.find for the constant whose code
     * equals the argument, so "2" gives ALREADY. Because equals is called on the constant's code,
     * a null argument matches no constant.
     */
    public static OutboundStatus findByCode(final String code) {
        return CollectionUtils.find(values(), new CollectionUtils.Predicate<OutboundStatus>() {
            @Override public boolean test(int index, OutboundStatus obj) {
                return obj.getCode().equals(code);
            }
        });
    }
}
