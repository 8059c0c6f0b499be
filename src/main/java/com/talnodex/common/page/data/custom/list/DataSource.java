/*
 * Loads one page of items and reports through the callback's success or failure method.
 */
package com.talnodex.common.page.data.custom.list;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.common.page.data.DataItem;

import java.util.List;

public interface DataSource {
    void loadPage(int page, int pageSize, DataCallback<List<DataItem>> callback);
}
