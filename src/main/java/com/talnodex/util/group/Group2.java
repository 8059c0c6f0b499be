/*
 * Contract for a group: one tag plus a growable item list.
 */
package com.talnodex.util.group;

import java.util.List;

public interface Group2<GroupTag, Item> {
	public abstract GroupTag getGroupTag();

	public abstract List<Item> getItems();

	public abstract void addItem(Item item);
}
