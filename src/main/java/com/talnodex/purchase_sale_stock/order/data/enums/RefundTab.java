/*
 * Defines the refund list tabs: all refunds, submitted by me, awaiting my review, and reviewable
 * by me, with codes "1", "5", "3" and "2". values() follows declaration order, not code order.
 * Each tab's getName loads its label from resources.
 */
package com.talnodex.purchase_sale_stock.order.data.enums;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public enum RefundTab {

    ALL("1") {
        @Override public String getName() {
            return ResourceHelper.getString2(R.string.quanbutuidan);//全部退单
        }
    },

    MY("5") {
        @Override public String getName() {
            return ResourceHelper.getString2(R.string.wotijiaode);//我提交的
        }
    },

    WAIT_FOR_HANDLE("3") {
        @Override public String getName() {
            return ResourceHelper.getString2(R.string.daiwoshenhe);//待我审核
        }
    },

    AUTHORITY_APPROVE("2") {
        @Override public String getName() {
            return ResourceHelper.getString2(R.string.woyouquanshenhede);//我有权审核的
        }
    },

    ;

    private final String code;

    private String name;

    RefundTab(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
