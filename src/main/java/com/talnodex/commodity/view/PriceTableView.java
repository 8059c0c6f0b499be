package com.talnodex.commodity.view;

import android.widget.TextView;

import com.talnodex.commodity.entity.FreightSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * View for the freight price table: a setting, its bases, and the areas of each basis.
 */
public interface PriceTableView {
    void showSetting(FreightSetting freightSetting);

    void showBasis(ArrayList<FreightSetting.FreightSettingBasis> list);

    /**
     * Receives two area lists for the basis at the given position.
     */
    void showAreas(int position, List<FreightSetting.FreightSettingBasis.FreightSettingArea> list, List<FreightSetting.FreightSettingBasis.FreightSettingArea> items);

    void setEditable(boolean editable);

    void clearPrice();

    void setTaxEnabled(boolean enabled);

    void setDiscountEnabled(boolean enabled);

    void showLoading();

    void hideLoading();

    /**
     * Area edits arrive with the area position and the TextView that changed. save, onSave and
     * onConfirm are separate entry points.
     */
    interface PriceTablePresenter {
        void loadPriceTable();

        void onTypeSelected(int position);

        void onAreasChanged(int position, ArrayList<FreightSetting.FreightSettingBasis.FreightSettingArea> areas);

        void onAreaTitleChanged(int position, String title, TextView titleView);

        void onAreaNameChanged(int position, String name, TextView nameView);

        void onAreaPriceChanged(int position, String price, TextView priceView);

        void onPriceChanged(TextView titleView, int position, TextView totalView);

        void onAreaCostChanged(int position, String cost, TextView costView);

        void onSearch(String keywords);

        void onSwitch(boolean enabled);

        void save();

        void reset();

        void onSave();

        void onRefresh();

        void onConfirm();
    }
}
