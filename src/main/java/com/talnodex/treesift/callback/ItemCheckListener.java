/*
 * Callback told which view, position and item changed checked state.
 */
package com.talnodex.treesift.callback;

import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

public interface ItemCheckListener {
	void onItemCheckChanged(View view, int position, MenuItem data, boolean isChecked);
}
