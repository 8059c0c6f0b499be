package com.talnodex.fromcrm.sort;

/**
 * Told when the user picks a sort mode.
 */
public interface SortSelectListener {
    void onSortSelected(SortItem item);
}
