/*
 * Defines the two sides of the tree picker: what the screen can show, and what the presenter does
 * in response to user actions.
 */
package com.talnodex.common.page.data.menu.tree;

import android.support.annotation.NonNull;

import com.talnodex.common.page.data.DataItem;

import java.util.List;

public interface DataTreeContract {
    //view

    interface DataTreeView {

        void setPresenter(@NonNull DataTreePresenterContract treePresenterContract);

        void showLoading();

        void hideLoading();

        void showItems(List<DataItem> items);

        void showToast(String msg);

        void setSuperVisible(boolean visible);

        void setSeeAllVisible(boolean visible);

        void setSeeAllText(CharSequence title);

        /**
         * The fragment implements this, and the last two view methods, by calling the matching
         * presenter methods.
         */
        void backToRoot();

        void checkItem(DataItem item);
    }


    interface DataTreePresenterContract {

        void loadRoot();

        void onItemClick(DataItem item);

        void goBack();

        void confirmSelection();

        void resetToRoot();

        void checkItem(DataItem item);
    }

}
