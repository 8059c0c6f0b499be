/*
 * Callback that receives the adapter position of a clicked menu row.
 */
package com.talnodex.widget.menu_window.menu_list;

public interface OnMenuClickListener {
    void onMenuItemClick(int position);
}
