/*
 * Outbound notifications for outside observers: search text, single-item selection with a confirm
 * flag, whole-selection changes, key selections, an empty list and selection clearing.
 */
package com.talnodex.treesift.datapicker.contract;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * 观察用户选择
 * 供外部模块观察到用户选择内容
 */

public interface PickerCallback {

    void onSearch(String query);

    void onItemSelected(MenuItem menuItem, boolean confirm, List<MenuItem> item);

    void onSelectionChanged(List<MenuItem> selection, boolean isMultiSelect, List<MenuItem> items);

    void onKeySelected(String code, List<MenuItem> items, boolean checked);

    void isListEmpty();

    void clearSelection();

}
