/*
 * Fetches items for a keyword and reports them, or a failure, through the callback.
 */
package com.talnodex.common.page.data.select.search;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.common.page.data.DataItem;

import java.util.List;

public interface DataSearchLoader {
    void loadItems(String keyword, DataCallback<List<DataItem>> callback);
}
