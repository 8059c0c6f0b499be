// Stand-in for the Hyphenate IM SDK (in-process replacement): a group and its members.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private final String groupId;
    private final List<String> members = new ArrayList<>();

    EMGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<String> getMembers() {
        return new ArrayList<>(members);
    }
}
