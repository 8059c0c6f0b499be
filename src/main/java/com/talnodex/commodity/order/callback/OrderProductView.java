/*
 * Callbacks that show visit attachments or logistics companies as products, clear the current
 * selection, and show empty, error or loading states.
 */
package com.talnodex.commodity.order.callback;

import com.talnodex.commodity.entity.LogisticsCompany;
import com.talnodex.visit.entity.Attachment;

import java.util.List;

public interface OrderProductView {

    void showVisitProducts(List<Attachment> list);

    void showCommodities(List<LogisticsCompany> list);

    void showEmpty();

    void showError();

    void clearSelection();

    void showLoading3();
}
