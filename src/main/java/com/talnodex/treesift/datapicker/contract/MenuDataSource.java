/*
 * Read and write access to the shown list: items by position and their count, the Context, click
 * forwarding, and setting an item's checked state.
 */
package com.talnodex.treesift.datapicker.contract;

import android.content.Context;
import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

/**
 * 列表数据展示
 */

public interface MenuDataSource {

    MenuItem getMenuItem(int position);

    int getCount();

    void onItemClick(View view, int pos, MenuItem item);

    Context getContext();

    void setItemChecked(MenuItem item, int pos, boolean checked);
}
