package com.talnodex.commodity.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talnodex.commodity.entity.CommodityModel;
import com.talnodex.commodity.entity.CommoditySpecGroup;

import java.util.ArrayList;

/**
 * View for a purchase. Products can be shown, cleared, or replaced by an empty state.
 */
public interface PurchaseView {
    void showPurchase(String s, ArrayList<CommoditySpecGroup> list, ArrayList<CommodityModel> commodityModels);

    void clearProducts();

    void showTime(String time);

    void showEmpty();

    void showDate(String date);

    void showWarehouse(String warehouse);

    void showSupplierName(String s);

    void showProducts(ArrayList<CommodityModel> commodityModels);

    void showLoading();

    void hideLoading();

    /**
     * saveState and restoreState carry presenter state through Bundles. onActivityResult has to be
     * forwarded from the host.
     */
    interface PurchasePresenter {
        void onSearch(String keywords);

        void saveState(Bundle outState);

        void loadPurchase();

        void submit();

        void onSelect(int position);

        void onPriceChanged(TextView v, int position, String value);

        /**
         * Quantity arrives as an int, while price and unit arrive as strings.
         */
        void onQuantityChanged(TextView v, int position, int num);

        void onUnitChanged(TextView v, int position, String value);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void save();

        void restoreState(Bundle savedInstanceState);
    }
}
