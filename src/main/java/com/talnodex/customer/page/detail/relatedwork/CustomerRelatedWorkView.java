/*
 * Callbacks the presenter uses to add or refresh report rows and show messages. isEvent selects
 * insert or replace.
 */
package com.talnodex.customer.page.detail.relatedwork;

import com.talnodex.customer.page.detail.relatedwork.entity.OrderStatistics.OrderSummary;

public interface CustomerRelatedWorkView {
    void showOrderItems(OrderSummary purchaseOrder, OrderSummary returnOrder, boolean isEvent);
    void showOverdueItem(OrderSummary overDue, boolean isEvent);
    void showToast(String string);
}
