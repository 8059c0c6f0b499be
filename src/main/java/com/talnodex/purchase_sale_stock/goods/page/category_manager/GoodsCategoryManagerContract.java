/*
 * Defines the calls between the management screen and its presenter. The activity drives bindTree,
 * start, and the edit, sort and search-result actions. The presenter replies by toggling the edit
 * control, opening edit or sort screens, selecting a category in the tree or showing a message.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_manager;

import com.talnodex.common.page.data.show.tree.DataTreeContract;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;

import java.util.List;

/**
 * 商品类别管理
 */

public interface GoodsCategoryManagerContract {

    interface View2 {
        void setEditVisible(boolean visible);

        void openEdit(GoodsCategory goodsCategory,GoodsCategory parent);

        void openSort(GoodsCategory goodsCategory, List<GoodsCategory> list);

        void selectCategory(GoodsCategory goodsCategory);

        void showToast(String msg);
    }

    interface Presenter {
        void start();

        void bindTree(DataTreeContract.TreeView treeView);

        void editSelected();

        void sortSelected();

        void showCategory(String code);
    }
}
