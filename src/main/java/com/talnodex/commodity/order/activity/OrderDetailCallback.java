/*
 * Keeps the detail activity it was built with so that it can act as that screen's order-load
 * listener.
 */
package com.talnodex.commodity.order.activity;

import com.talnodex.commodity.order.request.OrderLoadListener;

final class OrderDetailCallback implements OrderLoadListener {
    private final OrderDetailActivity activity;

    OrderDetailCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

}
