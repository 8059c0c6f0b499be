/*
 * Fetches the children of the node with the given code and reports them, or a failure, through the
 * callback.
 */
package com.talnodex.common.page.data.select.tree;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.common.page.data.DataItem;

import java.util.List;

public interface DataTreeDataSource {
    void loadChildren(String parentCode, DataCallback<List<DataItem>> callback);
}
