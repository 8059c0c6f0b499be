/*
 * Receives the item that expandItem, navigateTo or openItem makes current, before its children
 * load.
 */
package com.talnodex.common.page.data.show.tree;

import com.talnodex.common.page.data.DataItem;

public interface ItemSelectedListener {

    void onItemSelected(DataItem item);

}
