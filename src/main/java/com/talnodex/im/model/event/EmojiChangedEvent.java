package com.talnodex.im.model.event;

/**
 * Posted on the EventBus when the emoji set of a user changes.
 */
public class EmojiChangedEvent {

    private final String uid;

    public EmojiChangedEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
