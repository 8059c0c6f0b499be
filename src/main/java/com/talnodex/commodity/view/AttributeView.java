package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.CommodityTag;

import java.util.ArrayList;

/**
 * View for commodity tags. The presenter handles renaming, reordering by from and to position,
 * search, add and delete.
 */
public interface AttributeView {
    interface AttributePresenter {
        void onNameEdit(int position, String name);

        void onMove(int fromPosition, int toPosition);

        void onSearch(String query);

        void addTag();

        void deleteTag(int position);

        void save();

        void onTagClick(int position);

        void loadTags();
    }

    /**
     * The search query is passed with each tag, separately from the tag's name.
     */
    void showTag(int position, CommodityTag commodityTag, String query, String name);

    void showSelectedTags(ArrayList<CommodityTag> list);

    void showTags(ArrayList<CommodityTag> list);

    void setEditable(boolean editable);

    void showLoading();

    void hideLoading();

    void showMessage(String title, String message);
}
