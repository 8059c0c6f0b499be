/*
 * Buckets tagged records into groups, then optionally sorts them. groupItems looks up each
 * record's group by tag equality through findGroup and appends a factory-made group when none
 * matches, so groups keep the order in which their tags first appear. sortGroups then reorders
 * that list and each group's item list in place.
 */
package com.talnodex.util.group;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupUtils {

	public static <GroupTag, Item, GroupableData extends GroupableItem<GroupTag, Item>, GroupedData extends Group2<GroupTag, Item>> void groupItems(List<GroupableData> groupableData, List<GroupedData> groupedData, GroupFactory<GroupTag, Item, GroupedData> groupFactory)
	{
		if (groupedData == null || groupableData == null) {
			return;
		}

		for (GroupableData gd : groupableData) {
			GroupTag groupTag = gd.getGroupTag();
			Item item = gd.getItem();

			// Records with a null tag or a null item are skipped.
			if (groupTag == null || item == null) {
				continue;
			}
			Group2<GroupTag, Item> g = findGroup(groupedData, groupTag);
			if (g == null) {
				if (groupFactory != null) {
					g = groupFactory.createGroup(groupTag);
					groupedData.add((GroupedData) g);
				} else {
					// Without a factory, records whose tag has no existing group are dropped.
					continue;
				}

			}
			g.addItem(item);
		}

	}

	/**
	 * Returns the first group whose non-null tag equals t, passing over null entries; a null or
	 * empty list gives null.
	 */
	private static <GroupTag, Item, GroupedData extends Group2<GroupTag, Item>> GroupedData findGroup(final List<GroupedData> groupList, GroupTag t)
	{
		if (groupList == null || groupList.size() == 0)
		{
			return null;
		}

		for(GroupedData g : groupList) {
			if(g == null) {
				continue;
			}
			GroupTag tag = g.getGroupTag();
			if(tag == null) {
				continue;
			}
			if(tag.equals(t)) {
				return g;
			}
		}
		return null;
	}

	public static <GroupTag, Item, GroupedData extends Group2<GroupTag, Item>> void sortGroups(List<GroupedData> groups, Comparator<GroupedData> groupComparator, Comparator<Item> itemComparator) {
		if (groups == null) {
			return;
		}

		if (groupComparator != null) {
			Collections.sort(groups, groupComparator);
		}

		for (GroupedData g : groups) {
			if (g == null) {
				continue;
			}
			List<Item> items = g.getItems();
			if (items == null) {
				continue;
			}
			if (itemComparator != null) {
				// Item lists must be mutable, since they are sorted in place.
				Collections.sort(items, itemComparator);
			}
		}
	}
}
