package com.talnodex.widget.recyclerView;

import android.widget.CompoundButton;

/**
 * Check box listener for the rows of a BaseListAdapter that hears only the user's changes: a
 * change made while the adapter binds a row is ignored.
 */
public abstract class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final BaseListAdapter adapter;

    public CheckChangeListener(BaseListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!adapter.isBinding()) {
            onCheckChanged(buttonView, isChecked);
        }
    }

    public abstract void onCheckChanged(CompoundButton buttonView, boolean isChecked);
}
