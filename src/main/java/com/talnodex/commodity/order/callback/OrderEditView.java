/*
 * Callbacks that show freight figures together with a checked flag, or an empty, error or loading
 * state.
 */
package com.talnodex.commodity.order.callback;

import com.talnodex.commodity.order.entity.OrderFreightInfo;

public interface OrderEditView {

    void showFreight(OrderFreightInfo obj, boolean checked);

    void showEmpty();

    void showError();

    void showLoading3();
}
