/*
 * Puts the group id into a Bundle under KEY_GROUP_ID, the key GroupMemberListFragment reads back
 * in onCreateView. An unset id is stored as null.
 */
package com.talnodex.im.contact_member;

import android.os.Bundle;

/**
 * Builds the arguments of GroupMemberListFragment.
 */
public class GroupArgsBuilder {

    static final String KEY_GROUP_ID = "groupId";

    private String groupId;

    public GroupArgsBuilder setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public Bundle toBundle() {
        Bundle args = new Bundle();
        args.putString(KEY_GROUP_ID, groupId);
        return args;
    }
}
