package com.talnodex.messages;

/**
 * A group was created; the status tells how far the change got.
 */
public class CreateGroupMessage extends GroupChangeEventObject {

    public CreateGroupMessage(String groupId, int status) {
        super(groupId, status);
    }
}
