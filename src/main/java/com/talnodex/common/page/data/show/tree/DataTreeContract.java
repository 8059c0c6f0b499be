/*
 * Pairs the presenter and view roles of the data tree screen. The view passes expand, navigate and
 * open requests to the presenter, and the presenter answers with loading state, item lists,
 * messages and navigation entries.
 */
package com.talnodex.common.page.data.show.tree;

import com.talnodex.common.page.data.DataItem;

import java.util.List;

public interface DataTreeContract {

    interface TreePresenter {

        void attachView(TreeView treeView);

        void expandItem(DataItem item);

        void navigateTo(DataItem item);

        void openItem(DataItem item);

    }

    interface TreeView {

        void setPresenter(TreePresenter presenter);

        void showLoading();

        void hideLoading();

        void showItems(List<DataItem> items);

        void showToast(String message);

        void pushNavigation(DataItem dataItem);

        void setNavigationItems(List<DataItem> items);

    }

}
