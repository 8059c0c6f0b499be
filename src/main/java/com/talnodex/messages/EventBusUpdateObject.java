package com.talnodex.messages;

/**
 * An EventBus event that asks for an update of the data of the given type.
 */
public class EventBusUpdateObject {

    private final int type;

    public EventBusUpdateObject(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
