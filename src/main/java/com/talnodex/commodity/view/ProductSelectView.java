package com.talnodex.commodity.view;

import android.widget.TextView;

import com.talnodex.commodity.entity.CommodityModel;
import com.talnodex.commodity.entity.CommoditySpec;

import java.util.ArrayList;

/**
 * View for picking products. The nested ProductSelectPresenter receives the user's actions from
 * this screen.
 */
public interface ProductSelectView {
    void showProducts(ArrayList<CommodityModel> commodityModels);

    void showUnit(String unit);

    void showCategory(String category);

    void showPrice(String price);

    /**
     * Enabled and selected state are set per product, separately from setSelectAll for the whole
     * list.
     */
    void setProductEnabled(CommodityModel commodityModel, boolean enabled);

    void setProductSelected(CommodityModel commodityModel, boolean selected);

    void setSelectAll(boolean b);

    void setSelectedProducts(ArrayList<CommodityModel> commodityModels);

    void showGroupName(String groupName);

    void showSearchText(String text);

    void showLoading3();

    void hideLoading3();

    interface ProductSelectPresenter {
        void loadProducts();

        void onProductSelect(CommodityModel commodityModel, boolean selected);

        void onUnitChanged(TextView v, int position, String unit);

        void selectAll();

        void onSpecsChanged(ArrayList<CommoditySpec> value);

        /**
         * Takes the chosen specs together with the product list that is to be filtered.
         */
        void filterProducts(ArrayList<CommoditySpec> value, ArrayList<CommodityModel> commodityModels);

        void onPriceChanged(TextView v, int position, String value);

        void onInputChanged(TextView view, String s);

        void selectTab(int position);

        void onSearch(TextView v, String keywords);

        void confirm();
    }
}
