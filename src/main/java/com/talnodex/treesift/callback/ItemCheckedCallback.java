/*
 * Callback a list uses to ask its owner to set an item's checked state.
 */
package com.talnodex.treesift.callback;

import com.talnodex.widget.popMenu.entity.MenuItem;

public interface ItemCheckedCallback {
    void setItemChecked(MenuItem item, int position, boolean isChecked);
}
