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

    void showList(List<MenuItem> orgCodes);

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

    void showLoading();

    boolean isNightMode();

    boolean isSearchable();

    List<MenuItem> getAllItems();

    boolean isRecyclable();

    int getItemCount();

    Bundle getArguments();

    String getPickerTag();

    boolean isCheckable();

    boolean isShowing();

    boolean isLoadingData();

    String getCurrentCode();

    MenuItem getListItem(int position);

    Context getPickerContext();

    FragmentManager getPickerFragmentManager();

    String getParam(String key);

    void onItemClick(View view, int position, MenuItem item);

    void onItemSelected(MenuItem item, int position);

    /**
     * Same signature as MenuDataSource.setItemChecked: item, position, new state.
     */
    void setItemChecked(MenuItem item, int position, boolean checked);

    void updateItem(MenuItem item, boolean checked, int position);

    /**
     * Same signature as PickerController.applySelection.
     */
    void applySelection(MenuItem item, boolean checked, List<MenuItem> selection);

    void onKeyChanged(String key);

    /**
     * These two match PickerListView's show methods apart from the list of rows being named items.
     */
    void showItemsWithSelection(List<MenuItem> items, List<MenuItem> selection);

    void showItemsWithSelectionAndPending(List<MenuItem> items, List<MenuItem> selection, List<MenuItem> pending);

    /**
     * Same signature as PickerController.applyListSelection.
     */
    void applyListSelection(List<MenuItem> selected, boolean checked, List<MenuItem> items);

    /**
     * Matches PickerListView.applyListFlags, where the two flags are named isMultiSelect and
     * items.
     */
    void applyListFlags(List<MenuItem> items, boolean first, boolean second);

    void refreshItem(MenuItem item, int position);

    /**
     * hideItems has the same signature here, in PickerDataSource and in PickerListView.
     */
    void hideItems(List<MenuItem> menuItems);

    void addItems(List<MenuItem> menuItems);

    void setSelectedItems(List<MenuItem> menuItems);
}
