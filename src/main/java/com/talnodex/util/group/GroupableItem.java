/*
 * Source record that supplies one group tag and one item.
 */
package com.talnodex.util.group;

public interface GroupableItem<GroupTag, Item> {
	public abstract GroupTag getGroupTag();

	public abstract Item getItem();
}
