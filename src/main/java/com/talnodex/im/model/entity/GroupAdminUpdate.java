/*
 * Describes one change to a group's administrators: the group id plus arrays of accounts to remove
 * and to add. The arrays are stored and returned as the same references, with no copying or
 * checks.
 */
package com.talnodex.im.model.entity;

public class GroupAdminUpdate {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    private String[] deleteAdmins;

    public String[] getDeleteAdmins() {
        return deleteAdmins;
    }

    public void setDeleteAdmins(String[] deleteAdmins) {
        this.deleteAdmins = deleteAdmins;
    }

    private String[] addAdmins;

    public String[] getAddAdmins() {
        return addAdmins;
    }

    public void setAddAdmins(String[] addAdmins) {
        this.addAdmins = addAdmins;
    }
}
