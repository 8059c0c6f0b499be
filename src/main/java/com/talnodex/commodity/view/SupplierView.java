package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.CommoditySpecGroup;
import com.talnodex.commodity.entity.CommoditySpecValue2;

public interface SupplierView {
    void showSpec(CommoditySpecGroup commoditySpecGroup);

    void finishWithSpecValue(CommoditySpecGroup spec, CommoditySpecValue2 value2);

    void showAddValDialog(String name, String text);

    /**
     * Presenter for picking or adding a value of one spec. setSpec receives the spec, while
     * selectSpecVal receives a position.
     */
    interface SupplierPresenter {
        void resetInput();

        void setSpec(CommoditySpecGroup spec);

        void selectSpecVal(int index);

        void loadSpec();

        void addSpecVal(String value);

        void editSelectedSpecVal();
    }
}
