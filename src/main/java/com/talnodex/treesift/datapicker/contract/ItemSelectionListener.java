/*
 * Callbacks and flags the top-level picker supplies for item handling: click, long click,
 * check-state change and selection events, plus boolean switches for multi-select, select-all,
 * unselect-all and item kinds.
 */
package com.talnodex.treesift.datapicker.contract;

import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

/**
 * 给最上层 ,提供的 item操作接口
 */

public interface ItemSelectionListener {

    boolean isMultiSelectEnabled();

    void onItemClick(View view, int pos, MenuItem menuItem);

    boolean isGroupItem();

    void onItemCheckChanged(MenuItem menuItem, int pos, boolean isChecked);

    boolean isSelectAllEnabled();

    boolean isDisabledItem();

    boolean isLeafItem();

    boolean isSearchItem();

    void onItemSelected(MenuItem menuItem, int pos);

    boolean isUnselectAllEnabled();

    void onItemLongClick(View view, int pos, MenuItem menuItem);

}
