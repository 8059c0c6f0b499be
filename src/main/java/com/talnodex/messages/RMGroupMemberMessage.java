package com.talnodex.messages;

/**
 * A group was left by removed members; the status tells how far the change got.
 */
public class RMGroupMemberMessage extends GroupChangeEventObject {

    public RMGroupMemberMessage(String groupId, int status) {
        super(groupId, status);
    }
}
