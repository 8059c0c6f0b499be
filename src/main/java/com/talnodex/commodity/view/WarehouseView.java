/*
 * Manages a list of SortableTag units with an add dialog. deleteUnit takes an index, while
 * renameUnit takes an index and an int value rather than text.
 */
package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.SortableTag;

import java.util.List;

public interface WarehouseView {

    void showUnitList(List<SortableTag> tags);

    void showAddDialog(String hint, String input);

    void hideLoading3();

    void showLoading3();

    interface WarehousePresenter {
        void onStart();

        void renameUnit(int index, int value);

        void addUnit(String name);

        void resetInput();

        void loadUnits();

        void deleteUnit(int index);

    }
}
