/*
 * Callbacks that hand a list of OperationLog2 entries to a screen and show or hide loading.
 */
package com.talnodex.commodity.order.callback;

import com.talnodex.commodity.entity.OperationLog2;

import java.util.List;

public interface OrderStockView {

    void showStockList(List<OperationLog2> list);

    void showLoading3();

    void hideLoading3();
}
