package com.talnodex.work.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Builds a standalone copy of a list row, for example the floating row that follows a drag.
 */
public interface ItemViewProvider {

    View createItemView(int position, ViewGroup parent);
}
