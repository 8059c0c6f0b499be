/*
 * Callbacks that hand a list of operation log entries to a screen and show or hide its loading
 * indicator.
 */
package com.talnodex.commodity.order.callback;

import com.talnodex.commodity.entity.OperationLog;

import java.util.List;

public interface OrderCommodityView {

    void showCommodities(List<OperationLog> list);

    void showLoading3();

    void hideLoading3();
}
