/*
 * Bundles the three values for a hand-over of group ownership: the group id, the previous owner
 * and the new owner. It is a plain holder with no validation, and any field stays null until set.
 */
package com.talnodex.im.model.entity;

/**
 * 移交群群主需要的信息
 *
 */
public class GroupOwnerInfo {

    private String groupId;
    private String oldGroupOwner;
    private String groupOwner;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOldGroupOwner() {
        return oldGroupOwner;
    }

    public void setOldGroupOwner(String oldGroupOwner) {
        this.oldGroupOwner = oldGroupOwner;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public void setGroupOwner(String groupOwner) {
        this.groupOwner = groupOwner;
    }
}
