package com.talnodex.messages;

/**
 * A group was dissolved; the status tells how far the change got.
 */
public class DestroyGroupMessage extends GroupChangeEventObject {

    public DestroyGroupMessage(String groupId, int status) {
        super(groupId, status);
    }
}
