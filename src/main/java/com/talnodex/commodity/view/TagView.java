/*
 * The presenter takes the current unit, a search keyword and row positions. The view lists units
 * as TagSelection rows, can set the search text and open unit management, and ends through
 * finishWithUnit with the chosen CommodityUnit.
 */
package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.CommodityUnit;
import com.talnodex.commodity.entity.TagSelection;

import java.util.ArrayList;

/**
 * View for picking a commodity unit. setUnitList receives the whole unit list at once.
 */
public interface TagView {
    void finishWithUnit(CommodityUnit unitTarget);

    void showUnits(ArrayList<TagSelection> list);

    void setSearchText(String text);

    void openUnitManage();

    void hideLoading3();

    void showLoading3();

    interface TagPresenter {
        void loadData();

        void onItemSelected(int index);

        void setSelectedUnit(CommodityUnit selectedUnit);

        void onSearch(String keyword);

        void setUnitList(ArrayList<CommodityUnit> unitList);

        void onConfirm();
    }
}
