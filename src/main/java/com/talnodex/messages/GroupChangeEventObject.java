package com.talnodex.messages;

/**
 * Base of the group events: the IM group id and the status of the change.
 */
public class GroupChangeEventObject {

    private final String groupId;
    private final int status;

    public GroupChangeEventObject(String groupId, int status) {
        this.groupId = groupId;
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getStatus() {
        return status;
    }
}
