/*
 * Chooses a CommodityBrand from a list shown as TagSelection rows that can be narrowed by keyword.
 * The view reports the chosen brand through finishWithBrand and frames work with showLoading3 and
 * hideLoading3.
 */
package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commodity.entity.TagSelection;

import java.util.ArrayList;

public interface CategoryView {
    void finishWithBrand(CommodityBrand brand);

    void showTags(ArrayList<TagSelection> tags);

    void hideLoading3();

    void showLoading3();

    /**
     * selectItem passes the brand's position and the brand; setSelectedCommodity only the brand.
     */
    interface CategoryPresenter {
        void start();

        void selectItem(int i, CommodityBrand commodityBrand);

        void setSelectedCommodity(CommodityBrand commodityBrand);

        void filterItems(String keyword);

        void loadItems();

        void reportSelected();
    }
}
