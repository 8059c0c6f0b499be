/*
 * Pairs the list screen's one view callback, which toggles the edit control, with the two
 * presenter calls the activity makes: bindTree during view setup, then start.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_list;

import com.talnodex.common.page.data.show.tree.DataTreeContract;

/**
 * 商品类别列表树
 */

public interface GoodsCategoryListContract {

    interface View2 {
        void setEditCategoryVisible(boolean visible);
    }

    interface Presenter {
        void start();

        void bindTree(DataTreeContract.TreeView treeView);
    }
}
