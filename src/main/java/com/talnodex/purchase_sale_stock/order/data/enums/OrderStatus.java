/*
 * Order statuses with codes 10 to 16 and localized names, plus lookup by code and a filter that
 * drops optional workflow steps. getAvailableStatuses copies all the constants. If an order flow
 * config is cached, it wraps that config in ProcessNodeConfig and removes each audit or
 * confirmation status whose step is switched off. With no cached config, every status is kept.
 */
package com.talnodex.purchase_sale_stock.order.data.enums;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.ProcessNodeConfig;
import com.talnodex.commodity.entity.PurchaseChargebackList;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 订单状态
 */

public enum OrderStatus {
    WAIT_ORDER_AUDIT("11") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.daidingdanshenhe);
        }
    },
    WAIT_FINANCIAL_AUDIT("12") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.daicaiwushenhe);
        }
    },
    WAIT_WAREHOUSE_OUT_AUDIT("13") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.daichukushenhe);
        }
    },
    WAIT_ACKNOWLEDGEMENT_OF_SHIPPING("14") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.daifahuoqueren);
        }
    },
    WAIT_ACKNOWLEDGEMENT_OF_RECEIPT("15") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.daishouhuoqueren);
        }
    },
    COMPLETED("16") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.yiwancheng);
        }
    },
    CANCELLED("10") {
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.yizuofei);
        }
    };

    private final String code;

    private String name;

    OrderStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Exact string match over values(). For example, "13" gives WAIT_WAREHOUSE_OUT_AUDIT, while a
     * null code matches no constant.
     */
    public static OrderStatus fromCode(final String code) {
        return CollectionUtils.find(OrderStatus.values(), new CollectionUtils.Predicate<OrderStatus>() {
            @Override
            public boolean test(int index, OrderStatus item) {
                return item.getCode().equals(code);
            }
        });
    }

    /**
     * Returns a new mutable list in declaration order. For example, with financial audit switched
     * off and the other steps on, it yields six statuses, without WAIT_FINANCIAL_AUDIT.
     */
    public static List<OrderStatus> getAvailableStatuses() {
        // Copies into an ArrayList because Arrays.asList is fixed-size and its iterator cannot
        // remove elements.
        List<OrderStatus> ordersStatuses = new ArrayList<>(Arrays.asList(OrderStatus.values()));
        PurchaseChargebackList config = PurchaseSaleCache.getOrderFlowConfig();
        // A null config skips filtering entirely, so all seven statuses are returned.
        if (config != null) {
            ProcessNodeConfig processConfig = new ProcessNodeConfig(config);
            // Removes through the iterator, which avoids ConcurrentModificationException while
            // walking the list.
            for (Iterator<OrderStatus> it = ordersStatuses.iterator(); it.hasNext(); ) {
                OrderStatus status = it.next();
                // Only these four statuses are optional; WAIT_ORDER_AUDIT, COMPLETED and CANCELLED
                // always stay.
                if (status == WAIT_FINANCIAL_AUDIT) {
                    if (!processConfig.isEnableFinancialAudit()) {
                        it.remove();
                    }
                } else if (status == WAIT_WAREHOUSE_OUT_AUDIT) {
                    // The warehouse-out audit status depends on the isEnableTreasuryAudit flag.
                    if (!processConfig.isEnableTreasuryAudit()) {
                        it.remove();
                    }
                } else if (status == WAIT_ACKNOWLEDGEMENT_OF_SHIPPING) {
                    if (!processConfig.isEnableConsignmentConfirmation()) {
                        it.remove();
                    }
                } else if (status == WAIT_ACKNOWLEDGEMENT_OF_RECEIPT) {
                    if (!processConfig.isEnableCustomerAcceptanceConfirmation()) {
                        it.remove();
                    }
                }
            }
        }
        return ordersStatuses;
    }
}
