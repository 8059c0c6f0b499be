/*
 * Role list callbacks on top of OperationCallback: show all roles, show added and removed roles
 * with a first-load flag, or show an error.
 */
package com.talnodex.im.view;

import com.talnodex.im.model.entity.ContactRoleInfo;
import com.talnodex.im.utils.OperationCallback;

import java.util.List;

public interface RoleListView extends OperationCallback {

    void showRoles(List<ContactRoleInfo> contactItems);

    void showRoleChanges(boolean isFirstLoad, List<ContactRoleInfo> addedRoles, List<ContactRoleInfo> removedRoles);

    void showError();
}
