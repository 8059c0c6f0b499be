/*
 * Pairs the search list view with its presenter. The presenter runs keyword searches, toggles
 * items and hears outside selection changes through OnSelectionChanged. The view shows loading,
 * items, messages and single-row refreshes.
 */
package com.talnodex.common.page.data.select.search;

import android.support.annotation.NonNull;

import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.select.OnSelectionChanged;

import java.util.List;

public interface DataSearchContract {
    interface DataSearchPresenter extends OnSelectionChanged {

        void search(String keyword);

        void toggleItem(int position, DataItem item);
    }

    interface DataSearchView {
        void setPresenter(@NonNull DataSearchPresenter presenter);

        void showLoading();

        void hideLoading();

        void showItems(List<DataItem> items);

        void showToast(String msg);

        void refreshItem(int position);
    }
}
