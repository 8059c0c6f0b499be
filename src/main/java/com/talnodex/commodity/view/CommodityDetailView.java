package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.SortableTag;
import com.talnodex.commodity.entity.TagSelection;

import java.util.ArrayList;

/**
 * View for a commodity's detail. A tag can be shown with its selection or on its own.
 */
public interface CommodityDetailView {
    void showDetail(SortableTag sortableTag);

    void showTagSelection(SortableTag sortableTag, TagSelection tagSelection);

    void showName(String s);

    void updateTag(SortableTag sortableTag);

    void showSelections(ArrayList<TagSelection> list);

    void showSelection(TagSelection tagSelection);

    void showLoading();

    void hideLoading();

    interface CommodityDetailPresenter {
        void loadDetail();

        void save();

        void onTagChanged(SortableTag tag);

        void onTabSelected(int type);

        void onDeleteClick();

        void onSelectionClick();
    }
}
