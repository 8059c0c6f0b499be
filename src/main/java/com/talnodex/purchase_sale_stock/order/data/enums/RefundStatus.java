/*
 * Lists refund stages by their codes, "20" for cancelled and "21" to "25" for the stages from
 * awaiting audit to completed. Each stage resolves its display label from resources when getName
 * is called. findByCode maps a code back to its constant. availableStatuses builds the stage list
 * and drops the optional confirmation stages that the cached order-flow configuration turns off.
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

public enum RefundStatus {

    /**
     * 待退单审核
     */
    WAIT_REFUND_AUDIT("21") {
        @Override public String getName() {
            return ResourceHelper.getString2(R.string.daituidanshenhe);//待退单审核
        }
    },

    /**
     * 待收货确认
     */
    WAIT_ACKNOWLEDGEMENT_OF_RECEIPT("22") {
        @Override public String getName() {
            return ResourceHelper.getString2(R.string.daishouhuoqueren);//待收货确认
        }
    },

    /**
     * 待退款确认
     */
    WAIT_RETURN_CONFIRM("23") {
        @Override public String getName() {
            return ResourceHelper.getString2(R.string.daituikuanqueren);//待退款确认
        }
    },

    /**
     * 待收款确认
     */
    WAIT_RECEIVE_CONFIRM("24") {
        @Override public String getName() {
            return ResourceHelper.getString2(R.string.daishoukuanqueren);//待收款确认
        }
    },

    COMPLETED("25") {
        @Override public String getName() {
            return ResourceHelper.getString2(R.string.yiwancheng);//已完成
        }
    },

    CANCELLED("20") {
        @Override public String getName() {
            return ResourceHelper.getString2(R.string.yizuofei);//已作废
        }
    };

    private final String code;

    private String name;

    RefundStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Matches the argument against each constant's code in declaration order, so "20" gives
     * CANCELLED even though CANCELLED is declared last. A null argument matches nothing.
     */
    public static RefundStatus findByCode(final String code) {
        return CollectionUtils.find(values(), new CollectionUtils.Predicate<RefundStatus>() {
            @Override public boolean test(int index, RefundStatus obj) {
                return obj.getCode().equals(code);
            }
        });
    }

    /**
     * 按流程节点配置去掉未启用的状态
     */
    public static List<RefundStatus> availableStatuses() {
        // The statuses are copied into an ArrayList because the list from Arrays.asList alone is
        // fixed-size and would reject it.remove() below. Declaration order is kept, so CANCELLED
        // stays last.
        List<RefundStatus> statuses = new ArrayList<>(Arrays.asList(RefundStatus.values()));
        PurchaseChargebackList context = PurchaseSaleCache.getOrderFlowConfig();
        // When no flow configuration is cached, all six statuses are returned.
        if (context != null) {
            ProcessNodeConfig option = new ProcessNodeConfig(context);
            for (Iterator<RefundStatus> it = statuses.iterator(); it.hasNext(); ) {
                RefundStatus status = it.next();
                // Only the three confirmation stages can be removed, and audit, completed and
                // cancelled always stay. For example, with receipt confirmation off, the result
                // holds codes 21, 23, 24, 25, 20.
                if (status == WAIT_ACKNOWLEDGEMENT_OF_RECEIPT) {
                    if (!option.isReceiptConfirmationEnable()) it.remove();
                } else if (status == WAIT_RETURN_CONFIRM) {
                    if (!option.isRefundsConfirmationEnable()) it.remove();
                } else if (status == WAIT_RECEIVE_CONFIRM) {
                    if (!option.isCustomerReceiptConfirmationEnable()) it.remove();
                }
            }
        }
        return statuses;
    }
}
