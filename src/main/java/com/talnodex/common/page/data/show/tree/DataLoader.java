/*
 * Fetches the children of an item by id; the tree presenter passes each item's code and calls this
 * off the main thread.
 */
package com.talnodex.common.page.data.show.tree;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.common.page.data.DataItem;

import java.util.List;

public interface DataLoader {

    void loadChildrenById(String id, DataCallback<List<DataItem>> dataCallback);

}
