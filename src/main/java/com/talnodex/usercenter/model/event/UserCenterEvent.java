package com.talnodex.usercenter.model.event;

/**
 * Posted on the event bus when the user's own details change; the type says what changed.
 */
public class UserCenterEvent {

    private final int type;

    public UserCenterEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
