/*
 * Declares the two sides of the tree selection screen. The Presenter takes user actions (open a
 * row, toggle one row or all rows, jump to a level on the path) and selection changes reported
 * from elsewhere. The View shows rows, the path, loading state and messages.
 */
package com.talnodex.common.page.data.select.tree;

import android.support.annotation.NonNull;

import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.select.OnSelectionChanged;

import java.util.List;

/**
 *
 * 级联数据展示和选择列表
 *
 */
public interface DataTreeContract {

    interface Presenter extends OnSelectionChanged {

        void start();

        void expandItem(DataItem item);

        void toggleItem(int position, DataItem item);

        void toggleSelectAll();

        void navigateToItem(DataItem item);

    }

    interface View {

        void showLoading();

        void hideLoading();

        void showItems(List<DataItem> dataItems);

        void showMessage(String text);

        void pushItem(DataItem item);

        /**
         * The position is an index into the list last passed to showItems.
         */
        void refreshItem(int position);

        boolean back();

        void setSelectAllChecked(boolean yes);

        void setPresenter(@NonNull Presenter presenter);
    }
}
