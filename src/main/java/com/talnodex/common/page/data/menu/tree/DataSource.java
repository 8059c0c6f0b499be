/*
 * Supplies a tree node's child items, looked up by the parent's code, and delivers them later
 * through a success or failure callback.
 */
package com.talnodex.common.page.data.menu.tree;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.common.page.data.DataItem;

import java.util.List;

public interface DataSource {

    void loadChildren(String parentCode, DataCallback<List<DataItem>> callback);

}
