/*
 * Uniform contract for the list widget, which is wired to adapters and the fragment view. It shows
 * or hides item lists with selection and pending state and updates single items. It also reports
 * scroll positions, column count, visible and selected items, and the keyboard service.
 */
package com.talnodex.treesift.datapicker.contract;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talnodex.treesift.datapicker.PickerRecyclerAdapter;
import com.talnodex.treesift.datapicker.SiftOrgAdapter;
import com.talnodex.treesift.datapicker.SiftTreeAdapter;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * 列表view的统一接口
 */

public interface PickerListView {

    void setOnLoadListener(SiftTreeAdapter presenter);


    /**
     * attachPageView is overloaded, and the compiler picks the SiftOrgAdapter or
     * PickerFragmentView version from the argument's static type, so passing a bare null literal
     * would not compile as ambiguous.
     */
    void attachPageView(SiftOrgAdapter orgAdapter);


    void setOnScrollListener(PickerRecyclerAdapter recyclerAdapter);

    void attachPageView(PickerFragmentView fragmentView);

    void scrollToTop();

    void hideKeyboard();

    void showItems(List<MenuItem> menuItems);

    void showItemsWithSelection(List<MenuItem> selection, List<MenuItem> selection2);

    void showItemsWithSelectionAndPending(List<MenuItem> dataList, List<MenuItem> selection, List<MenuItem> pending);

    void applyListFlags(List<MenuItem> selection, boolean isMultiSelect, boolean items);

    void updateItemState(MenuItem menuItem, int pos, boolean isMultiSelect, boolean isEditable);

    void onViewTouched(View view);

    List<MenuItem> getVisibleItems();

    InputMethodManager getInputMethodManager();

    int getFirstVisiblePosition();

    int getLastVisiblePosition();

    int getColumnCount();

    MenuItem getItemForPosition(int pos);

    void scrollToEnd();

    void hideItems(List<MenuItem> menuItems);

    List<MenuItem> getSelectedItems();

    boolean isScrolling();

    void clearList();

    void notifyDataChanged();

}
