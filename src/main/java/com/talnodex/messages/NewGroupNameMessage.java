package com.talnodex.messages;

/**
 * A group was renamed; the status tells how far the change got.
 */
public class NewGroupNameMessage extends GroupChangeEventObject {

    public NewGroupNameMessage(String groupId, int status) {
        super(groupId, status);
    }
}
