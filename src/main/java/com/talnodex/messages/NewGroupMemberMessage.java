package com.talnodex.messages;

/**
 * A group was joined by new members; the status tells how far the change got.
 */
public class NewGroupMemberMessage extends GroupChangeEventObject {

    public NewGroupMemberMessage(String groupId, int status) {
        super(groupId, status);
    }
}
