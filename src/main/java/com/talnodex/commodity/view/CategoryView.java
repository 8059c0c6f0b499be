package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commodity.entity.TagSelection;

import java.util.ArrayList;

public interface CategoryView {
    void showBrand(CommodityBrand commodityBrand);

    void showTagSelections(ArrayList<TagSelection> list);

    void showLoading();

    void hideLoading();

    /**
     * Selecting a brand also passes its position; onBrandChanged receives only the brand.
     */
    interface CategoryPresenter {
        void loadCategory();

        void onBrandSelected(int position, CommodityBrand commodityBrand);

        void onBrandChanged(CommodityBrand commodityBrand);

        void onNameChanged(String name);

        void save();

        void delete();
    }
}
