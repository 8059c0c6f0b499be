/*
 * Declares how the combined selection screen and its presenter talk. The presenter receives the
 * tree, search and bar views to wire up, and the screen reports whether it handled a back press.
 */
package com.talnodex.common.page.data.select.combination;

import com.talnodex.common.page.data.select.bar.DataBarContract;
import com.talnodex.common.page.data.select.search.DataSearchContract;
import com.talnodex.common.page.data.select.tree.DataTreeContract;

public interface DataSelectContract {
    interface DataSelectView {
        /**
         * 处理回退按钮事件，如果回退事件处理成功返回true，否则返回false
         */
        boolean back();
    }

    interface DataSelectPresenter {

        void attachTreeView(DataTreeContract.View treeView);

        void attachSearchView(DataSearchContract.DataSearchView searchView);

        void attachBarView(DataBarContract.View2 barView);

        void attachView(DataSelectView dataSelectView);
    }
}
