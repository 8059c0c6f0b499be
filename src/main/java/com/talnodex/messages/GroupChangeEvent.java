package com.talnodex.messages;

import android.text.TextUtils;

/**
 * A group's settings changed; when deliverOwner is set, the group was handed to a new owner.
 */
public class GroupChangeEvent {

    private String groupId;
    private String deliverOwner;

    public GroupChangeEvent groupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupChangeEvent deliverOwner(String deliverOwner) {
        this.deliverOwner = deliverOwner;
        return this;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isDeliverGroupOwner() {
        return !TextUtils.isEmpty(deliverOwner);
    }
}
