package com.talnodex.commodity.view;

import com.talnodex.commodity.entity.FreightSetting;

import java.util.List;

/**
 * View for selecting groups arranged as a tree; each GroupItem can hold children through getChild.
 */
public interface GroupSelectView {
    void showGroups(List<GroupItem> list);

    void showTitle(String s);

    void setSelectedGroups(List<GroupItem> list);

    /**
     * Overload that passes an int alongside the list.
     */
    void showGroups(List<GroupItem> list, int i);

    void showLoading();

    void hideLoading();

    interface GroupSelectPresenter {
        void loadGroups();

        void onItemLongClick(int position);

        void onCollapse(int position);

        void onExpand(int position);

        void clearSelection();

        void selectAll();

        void onSelectionChanged(List<FreightSetting.FreightSettingBasis.FreightSettingArea> areas);

        void onAreasLoaded(List<FreightSetting.FreightSettingBasis.FreightSettingArea> areas);

        void onItemClick(int position);
    }

    /**
     * Extends the freight setting area type, so a group item can go wherever an area is expected.
     * An item can be selected, partially selected or not selectable.
     */
    interface GroupItem extends FreightSetting.FreightSettingBasis.FreightSettingArea {
        boolean isCannotBeSelected();

        List<GroupItem> getChild();

        boolean isSelected();

        boolean isPartialSelected();

        void setSelected(boolean selected);

        void switchSelectAll(boolean selectAll);
    }
}
