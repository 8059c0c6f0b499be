/*
 * Callbacks that show an order settlement for receiving, signal completion, and show or hide
 * loading.
 */
package com.talnodex.commodity.order.callback;

import com.talnodex.commodity.entity.OrderSettlement;

public interface OrderReceiveView {

    void showReceive(OrderSettlement obj);

    void showDone();

    void showLoading();

    void hideLoading();
}
