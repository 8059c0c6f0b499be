/*
 * Receives the item the user finally picked, either a leaf or a confirmed level.
 */
package com.talnodex.common.page.data.menu.tree;

import com.talnodex.common.page.data.DataItem;

public interface ItemSelectListener {

    void onItemSelected(DataItem item);

}
