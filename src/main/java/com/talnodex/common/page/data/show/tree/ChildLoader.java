/*
 * Looks up, asynchronously, the items leading to a given item; the tree presenter places the
 * returned list ahead of that item in its navigation stack.
 */
package com.talnodex.common.page.data.show.tree;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.common.page.data.DataItem;

import java.util.List;

/**
 * 用于为已知的一个对象寻找path路径的方法
 */
public interface ChildLoader {

    void loadChildrenOf(DataItem item, DataCallback<List<DataItem>> callback);


}
