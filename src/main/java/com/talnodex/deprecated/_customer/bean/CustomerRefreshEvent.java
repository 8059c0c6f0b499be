package com.talnodex.deprecated._customer.bean;

/**
 * Posted on the EventBus when customer map data has been loaded; the type tells which load it was.
 */
public class CustomerRefreshEvent {
    private final int type;

    public CustomerRefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
