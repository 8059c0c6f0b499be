/*
 * Callbacks that show one delivery info record or an empty state, and show or hide loading.
 */
package com.talnodex.commodity.order.callback;

import com.talnodex.commodity.entity.OrderDeliveryInfo;

public interface OrderLogView {

    void showLog(OrderDeliveryInfo obj);

    void showEmpty();

    void showLoading3();

    void hideLoading3();
}
