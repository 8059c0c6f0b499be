/*
 * Supplies the bar's selected items and their parent links.
 */
package com.talnodex.common.page.data.select.bar;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.common.page.data.DataItem;

import java.util.List;
import java.util.Set;

/**
 * 数据源；注意：不是整个数据，而是用户选中的数据，在结果 bar 中显示出来
 */
public interface DataSource {
    void loadItems(Set<String> selectedKeys, DataCallback<List<DataItem>> callback);

    DataItem findItem(String code);

    /**
     * Returns null at the top, which ends AncestorFilter's walk.
     */
    DataItem getParent(DataItem item);
}
