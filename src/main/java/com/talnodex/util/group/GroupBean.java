/*
 * Mutable Group2 that holds a tag and a caller-supplied item list; the list reference is kept as
 * given, so addItem and getItems act on the caller's own list.
 */
package com.talnodex.util.group;

import java.util.List;

public class GroupBean<GroupTag, Item> implements Group2<GroupTag, Item> {
	private GroupTag groupTag;
	private List<Item> items;

	public GroupBean(GroupTag groupTag, List<Item>items) {
		this.groupTag = groupTag;
		this.items = items;
	}

	@Override
	public GroupTag getGroupTag() {
		return groupTag;
	}

	@Override
	public void addItem(Item item) {
		// With no list set, added items are silently dropped rather than failing.
		if (items != null) {
			items.add(item);
		}
	}

	public void setGroupTag(GroupTag groupTag) {
		this.groupTag = groupTag;
	}

	@Override
	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}


	@Override
	public String toString() {
		return "GroupBean{" +
				"group=" + groupTag +
				", items=" + items +
				'}';
	}
}
