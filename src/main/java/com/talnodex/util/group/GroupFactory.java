package com.talnodex.util.group;

/** Makes the group for a tag that has none yet. */
public interface GroupFactory<GroupTag, Item, GroupedData extends Group2<GroupTag, Item>> {

    GroupedData createGroup(GroupTag groupTag);
}
