package com.talnodex.widget.menu_window.menu_list_extend;

/**
 * Reports a pick: row index, then sub-item index or -1.
 */
public interface MenuSelectListener {
    void onItemSelected(int itemPosition, int subItemPosition);
}
