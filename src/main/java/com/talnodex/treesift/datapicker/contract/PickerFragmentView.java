/*
 * Fragment-level view contract used by the presenter and the controller. It exposes fragment
 * plumbing (arguments, tag, fragment managers, Context), the list contents, and paging and mode
 * flags. It receives item lists to show, hide, mark or unmark, together with selection and pending
 * lists, and its per-item mutators (tap, set, check, remove) take a MenuItem with its position.
 */
package com.talnodex.treesift.datapicker.contract;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * 1.供 presenter，controller使用
 * 2.承接Fragment接口
 */

public interface PickerFragmentView {

    List<MenuItem> getVisibleItems();

    boolean isLastPage();

    void showItems(List<MenuItem> orgCodes);

    boolean isEditable();

    boolean isReadyToConfirm();

    void expandAll();

    void collapseAll();

    boolean isMultiSelectMode();

    String getFragmentTag();

    boolean isSelectAllChecked();

    void clearAll();

    boolean isFilterActive();

    String getEmptyMessage();

    String getSortOrder();

    int getPageSize();

    List<MenuItem> getSelectedItems();

    void dismissDialog();

    boolean isRefreshEnabled();

    boolean isPickerVisible();

    void showEmptyView();

    void hideEmptyView();

    boolean isFinishing();

    void refreshView();

    boolean isNightMode();

    boolean isSearchable();

    List<MenuItem> getAllItems();

    boolean isRecyclable();

    int getItemCount();

    /**
     * getArguments, getFragmentManager and getTag match the signatures of the support Fragment's
     * methods with the same names, so a Fragment subclass satisfies them without extra code.
     */
    Bundle getArguments();

    FragmentManager getFragmentManager();

    String getTag();

    String getPickerTitle();

    boolean isBusy();

    boolean isAttachedToWindow();

    boolean isInitialized();

    String showLoading2();

    MenuItem getItemAt(int position);

    Context getContext2();

    FragmentManager getPickerFragmentManager();

    String resolveText(String key);

    void onItemTapped(View view, int position, MenuItem item);

    void setItemAt(MenuItem item, int position);

    /**
     * Same parameters as MenuDataSource.setItemChecked: item, position, new state.
     */
    void setItemAtChecked(MenuItem item, int position, boolean checked);

    /**
     * Takes the same three values as setItemAtChecked, but with checked before position, so
     * arguments must follow this order.
     */
    void setItemCheckedAt(MenuItem item, boolean checked, int position);

    void applyItemSelection(MenuItem item, boolean checked, List<MenuItem> selection);

    void setTitle(String key);

    void showItemsWithSelection(List<MenuItem> items, List<MenuItem> selection);

    void showItemsWithSelectionAndPending(List<MenuItem> items, List<MenuItem> selection, List<MenuItem> pending);

    void applyListSelection(List<MenuItem> selected, boolean checked, List<MenuItem> items);

    /**
     * The two booleans here are unnamed, while PickerListView declares the same method and names
     * them isMultiSelect and items.
     */
    void applyListFlags(List<MenuItem> items, boolean first, boolean second);

    void removeItemAt(MenuItem item, int position);

    void hideItems(List<MenuItem> menuItems);

    void markItems(List<MenuItem> menuItems);

    void unmarkItems(List<MenuItem> menuItems);
}
