package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.CommodityUnit;
import com.talnodex.commodity.entity.TagSelection;

import java.util.ArrayList;

/**
 * View for tag selections tied to a commodity unit. onUnitsChanged receives the whole unit list at
 * once.
 */
public interface TagView {
    void showUnit(CommodityUnit commodityUnit);

    void showTags(ArrayList<TagSelection> list);

    void showTagName(String name);

    void clearTags();

    void showLoading();

    void hideLoading();

    interface TagPresenter {
        void loadTags();

        void onTagSelected(int position);

        void onUnitSelected(CommodityUnit commodityUnit);

        void onNameChanged(String name);

        void onUnitsChanged(ArrayList<CommodityUnit> list);

        void save();
    }
}
