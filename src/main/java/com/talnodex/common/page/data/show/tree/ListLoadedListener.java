/*
 * Called by the presenter when a child load fails, or when it succeeds for the item that is still
 * current.
 */
package com.talnodex.common.page.data.show.tree;

import com.talnodex.common.page.data.DataItem;

import java.util.List;

/**
 * 当列表的数据返回时回调的接口
 */
public interface ListLoadedListener {

    void onListLoaded(List<DataItem> items);

}
