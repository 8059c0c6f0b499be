package com.talnodex.messages;

/**
 * The current user was added to a new group.
 */
public class NewGroupMessage {

    private final String groupId;

    public NewGroupMessage(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
