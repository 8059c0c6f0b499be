/*
 * Receives the adapter position of a clicked row, after its selection flips.
 */
package com.talnodex.widget.menu_window.menu_select;

public interface OnItemClickListener {
    void onItemClick(int index);
}
