/*
 * Holds the loaded order detail list under one key and the approved refund total under a second
 * key, both in the shared CacheManager store. saveApprovedRefund records the refund total from a
 * list. setCommodityComment edits commodity notes on the cached list's objects. isTotalMatching
 * checks approval totals against either the given total or the saved refund. remove clears both
 * keys together.
 */
package com.talnodex.commodity.order.cache.memory;

import com.talnodex.commodity.entity.CartSummary;
import com.talnodex.commodity.order.cache.CachedValue;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.commodity.order.entity.OrderDetailData;
import com.talnodex.util.CollectionUtils;

import java.util.Collections;
import java.util.List;

public class OrderCommodityCache extends CachedValue<List<OrderDetailData>> {

    private OrderCommodityCache() {
        super("ordercommodity_memory_keys");
    }

    public static OrderCommodityCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static OrderCommodityCache INSTANCE = new OrderCommodityCache();
    }

    /**
     * In each order, only the first commodity whose model id text equals commodId gets the
     * comment. An empty cache yields an empty default list, so nothing changes.
     */
    public void setCommodityComment(String commodId, String comment) {
        List<OrderDetailData> list = load();
        for (OrderDetailData orderDetailData : list) {
            List<ModifyOrderEntityFromNet.Commodity> commodities = orderDetailData.getCommodityList();
            if (CollectionUtils.isEmpty(commodities)) {
                continue;
            }
            for (ModifyOrderEntityFromNet.Commodity commodity : commodities) {
                if (("" + commodity.getModelId()).equals(commodId)) {
                    if (commodity != null) {
                        commodity.setComment(comment);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 判断审批金额是否匹配
     */
    public boolean isTotalMatching(double total) {
        // Only the first order that has a summary decides, except that buy orders are skipped. A
        // special order compares its approve total with total. Any other compares its approve
        // total with the saved refund, or with its own refund when none was saved. For example,
        // approve 100.0 with a saved refund of 80.0 gives false; an empty list or no summaries
        // gives true.
        List<OrderDetailData> list = load();
        boolean result = true;
        for (OrderDetailData orderDetailData : list) {
            CartSummary cartSummary = orderDetailData.getOrderSumInfo();
            if (cartSummary == null) {
                continue;
            }
            if (cartSummary.isSpecialOrder()) {
                return cartSummary.getApproveTotalAccount() == total;
            }
            if (cartSummary.isBuy()) {
                continue;
            }

            // The saved refund total takes priority over the summary's own figure.
            double approveRefound = loadApprovedRefund() != null ? loadApprovedRefund() : cartSummary.getApprovedRefundAccount();
            if (cartSummary.getApproveTotalAccount() != approveRefound) {
                result = false;
            }
            return result;
        }
        return result;
    }

    /**
     * Takes the refund total of the first order that has a summary; when none has one, null is put
     * under the key.
     */
    public void saveApprovedRefund(List<OrderDetailData> list) {
        Double orderApprovedRefundTotal = null;
        for (OrderDetailData orderDetailData : list) {
            CartSummary summary = orderDetailData.getOrderSumInfo();
            if (summary != null) {
                orderApprovedRefundTotal = summary.getApprovedRefundAccount();
                break;
            }
        }
        store.put("approved_refund_total", orderApprovedRefundTotal);
    }

    public Double loadApprovedRefund() {
        Object o = store.get("approved_refund_total");
        // Null means nothing was saved; isTotalMatching then falls back to the summary's own
        // figure.
        return o == null ? null : (Double) o;
    }

    @Override
    public List<OrderDetailData> createDefault() {
        return createEmptyList();
    }

    public List<OrderDetailData> createEmptyList() {
        // Collections.emptyList is immutable, so callers must save a new list rather than add to
        // this default.
        return Collections.emptyList();
    }

    @Override
    public void remove() {
        super.remove();
        store.remove("approved_refund_total");
    }
}
