/*
 * Callbacks that show which ContactItem entries were added to or removed from a member list.
 */
package com.talnodex.im.view;

import com.talnodex.im.model.entity.ContactItem;

import java.util.List;

public interface MemberListView {

    void showAddedMembers(List<ContactItem> addedContactItems);

    void showRemovedMembers(List<ContactItem> removedContactItems);
}
