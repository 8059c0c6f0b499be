package com.talnodex.commodity.entity;

/**
 * Result of an order access check: whether the user may see it, whether it was deleted, and
 * whether it is an order or a return order.
 */
public class OrderAuthInfo {

    private long orderId;
    private boolean auth;
    private boolean delete;
    private boolean order;

    public long getOrderId() {
        return orderId;
    }

    public boolean hasAuth() {
        return auth;
    }

    public boolean isDelete() {
        return delete;
    }

    public boolean isOrder() {
        return order;
    }
}
