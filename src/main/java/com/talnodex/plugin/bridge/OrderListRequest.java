/*
 * Carries an order choice: whether several orders may be chosen, and the orders already chosen as
 * OrderNoWithId items; data may be null when none are given.
 */
package com.talnodex.plugin.bridge;

import com.talnodex.purchase_sale_stock.order.data.entity.OrderNoWithId;

import java.util.ArrayList;

/**
 * Description : 选择订单: the orders already chosen.
 *
 */
public class OrderListRequest {
    private boolean multi;
    private ArrayList<OrderNoWithId> data;

    public boolean isMulti() {
        return multi;
    }

    public ArrayList<OrderNoWithId> getData() {
        return data;
    }
}
