/*
 * Contract between presenter and adapter that the controller observes. It carries item click and
 * check-change events with view, position and item, plus item access by position, count and
 * Context. It also has flags for selection mode, empty state, divider, header and footer.
 */
package com.talnodex.treesift.datapicker.contract;

import android.content.Context;
import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

/**
 * presenter和Adapter 的接口,Controller 以该接口的实现为最高观察
 */

public interface SelectionAdapterView {

    void onItemClick(View view, int pos, MenuItem menuItem);//点击按键

    Context getContext();

    boolean isItemChecked();

    void onItemCheckChanged(View view, int pos, MenuItem menuItem, boolean hasChecked);

    MenuItem getItemAt(int pos);

    boolean isSelectionEnabled();

    boolean isEmptyShown();

    boolean isMultiChoice();

    int getItemCount();

    boolean isDividerVisible();

    boolean isHeaderVisible();

    boolean isFooterVisible();

}
