/*
 * Controller contract for the presenter that extends PickerDataSource with loading, reloading and
 * state restore. It also applies a selection by item, by list or by key, and carries an observer
 * hook and status flags.
 */
package com.talnodex.treesift.datapicker.contract;

import android.os.Bundle;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * Presenter 将 Model的 实现方转入内部
 * 交给Presenter统一调用,Presenter直接与Model通信
 */

public interface PickerController extends PickerDataSource {

    boolean isRootLevel();

    void loadData();

    void reload();

    void restoreState(Bundle savedInstanceState);

    void applyListSelection(List<MenuItem> selected, boolean checked, List<MenuItem> items);

    void applySelection(MenuItem menuItem, boolean checked, List<MenuItem> selection);

    void selectKey(String code);

    void applyKeySelection(String code, List<MenuItem> items, boolean checked);

    void setCallback(PickerCallback observer);

    boolean isShowingAll();

    @Override
    boolean isMultiSelect();

    String getDisplayName();

    boolean isCancelable();

    boolean isExpanded();

    boolean isSelectable();

    boolean isChildLoaded();

    @Override
    boolean isSingleSelect();

    boolean isDirty();

    @Override
    String getTitle();
}
