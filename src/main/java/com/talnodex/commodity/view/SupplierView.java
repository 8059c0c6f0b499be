package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.CommoditySpecGroup;
import com.talnodex.commodity.entity.CommoditySpecValue2;

public interface SupplierView {
    void showGroup(CommoditySpecGroup commoditySpecGroup);

    void showGroupValue(CommoditySpecGroup commoditySpecGroup, CommoditySpecValue2 commoditySpecValue2);

    void showMessage(String title, String message);

    /**
     * Presenter for supplier selection. onGroupSelected receives the group object, while onSelect
     * receives a position.
     */
    interface SupplierPresenter {
        void loadSuppliers();

        void onGroupSelected(CommoditySpecGroup commoditySpecGroup);

        void onSelect(int position);

        void addSupplier();

        void onSearch(String keywords);

        void save();
    }
}
