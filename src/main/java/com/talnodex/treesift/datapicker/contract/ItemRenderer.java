package com.talnodex.treesift.datapicker.contract;

import android.view.View;

/**
 * Draws the rows of a list adapter: the row layout, its holder, and binding an item into it.
 */
public interface ItemRenderer<T> {

    void attachDataSource(MenuDataSource dataSource);

    int getLayoutId();

    ItemViewHolder createHolder(View convertView);

    void bindHolder(PickerFragmentView fragmentView, ItemViewHolder holder, int position, T item);

    /** The first position of the given section letter, or -1. */
    int getPositionForSection(int section);
}
