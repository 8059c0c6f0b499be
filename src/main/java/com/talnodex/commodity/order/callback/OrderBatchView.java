/*
 * Callbacks through which cart item groups, a text message, or an empty or error state reach a
 * screen.
 */
package com.talnodex.commodity.order.callback;

import com.talnodex.commodity.entity.CartItemGroup;

import java.util.List;

public interface OrderBatchView {

    void showBatches(List<CartItemGroup> list);

    void showMessage(String message);

    void showEmpty();

    void showError();
}
