/*
 * Flattens groups into one list: group g's header row comes first, then its children, then group
 * g+1. Subclasses supply counts, objects and views per group and child; every positional method
 * maps a flat position back through locate, which walks the groups on each call, so no cached
 * totals can go stale after the data changes. Header rows are never enabled; child rows are
 * enabled when isChildSelectable allows their group.
 */
package com.talnodex.visit.widget.headerlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter over groups: each group shows as a header row followed by its child rows, in one
 * flat list.
 */
public abstract class HeaderListAdapter extends BaseAdapter {

    /**
     * ListView needs view types in 0 to getViewTypeCount() - 1, here 0 and 1.
     */
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupId);

    public abstract boolean isChildSelectable(int groupPosition);

    public abstract Object getChild(int groupId, int childId);

    public abstract Object getGroup(int groupId);

    public abstract View getGroupView(int groupId, View convertView, ViewGroup parent);

    public abstract View getChildView(int groupId, int childId, View convertView, ViewGroup parent);

    /**
     * Returns {group, child} for a flat position, child -1 for the header row, or null when the
     * position is outside the list.
     */
    private int[] locate(int position) {
        // With groups of 2 and 0 children: 0 gives {0,-1}, 1 gives {0,0}, 2 gives {0,1}, 3 gives
        // {1,-1}, 4 gives null.
        if (position < 0) {
            return null;
        }
        int groups = getGroupCount();
        for (int group = 0; group < groups; group++) {
            // Each header uses one slot before its group's children are counted.
            if (position == 0) {
                return new int[]{group, -1};
            }
            position--;
            int children = getChildrenCount(group);
            if (position < children) {
                return new int[]{group, position};
            }
            position -= children;
        }
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        int groups = getGroupCount();
        for (int group = 0; group < groups; group++) {
            // Each group adds its header plus its children: groups of 2 and 0 children give 3 + 1
            // = 4.
            count += 1 + getChildrenCount(group);
        }
        return count;
    }

    /**
     * Index in this adapter of a list position, or -1 when the list has no row there.
     */
    public int getItemIndex(int position) {
        // Positions map one to one onto indices here; only the range check applies.
        return position >= 0 && position < getCount() ? position : -1;
    }

    public Object getItemAt(int index) {
        return getItem(index);
    }

    @Override
    public Object getItem(int position) {
        int[] place = locate(position);
        if (place == null) {
            return null;
        }
        // Header rows yield the group object, child rows the child object.
        return place[1] < 0 ? getGroup(place[0]) : getChild(place[0], place[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        // Positions outside the list report the header type.
        return place == null || place[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public boolean isEnabled(int position) {
        int[] place = locate(position);
        // Headers and positions outside the list are never clickable.
        return place != null && place[1] >= 0 && isChildSelectable(place[0]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] place = locate(position);
        // ListView only requests positions below getCount, for which locate always returns a
        // place.
        if (place[1] < 0) {
            return getGroupView(place[0], convertView, parent);
        }
        return getChildView(place[0], place[1], convertView, parent);
    }
}
