/*
 * Picks areas or customers from a two-level tree: each GroupItem can have child items, and
 * openProvince and showProvinces move between the levels. setSelectMode sets the mode that
 * returnResult passes back. Selections come in as FreightSettingArea lists and go out as GroupItem
 * lists.
 */
package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.FreightSetting;

import java.util.List;

public interface GroupSelectView {
    void showProvinceCities(List<GroupItem> items);

    void showProvinceName(String provinceName);

    void showSelectedItems(List<GroupItem> items);

    void returnResult(List<GroupItem> items, int mode);

    void hideLoading3();

    void showLoading3();

    interface GroupSelectPresenter {
        void loadData();

        void setSelectMode(int mode);

        void toggleItem(int position);

        void openProvince(int position);

        void showProvinces();

        void confirmSelection();

        void setSelectedAreas(List<FreightSetting.FreightSettingBasis.FreightSettingArea> items);

        void setSelectedCustomers(List<FreightSetting.FreightSettingBasis.FreightSettingArea> items);

        void removeSelectedItem(int index);
    }

    /**
     * Because GroupItem extends FreightSettingArea, each returned item can be used wherever an
     * area is expected.
     */
    interface GroupItem extends FreightSetting.FreightSettingBasis.FreightSettingArea {
        boolean isCannotBeSelected();

        List<GroupItem> getChild();

        boolean isSelected();

        /**
         * Together with isSelected, this gives a parent item a third, partly selected state.
         */
        boolean isPartialSelected();

        void setSelected(boolean selected);

        void switchSelectAll(boolean selectAll);
    }
}
