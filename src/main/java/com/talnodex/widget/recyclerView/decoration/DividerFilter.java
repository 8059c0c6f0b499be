package com.talnodex.widget.recyclerView.decoration;

/**
 * Chooses the items of a list that get a divider below them.
 */
public interface DividerFilter {
    /**
     * @param position  adapter position of the item
     * @param viewType  its view type
     * @param index     index of its view among the list's children
     * @param itemCount number of items of the adapter
     */
    boolean accept(int position, int viewType, int index, int itemCount);
}
