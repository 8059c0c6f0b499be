package com.talnodex.messages;

/**
 * A smart message changed; the type tells which kind.
 */
public class SmartMessageEvent {

    private final int type;

    public SmartMessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
