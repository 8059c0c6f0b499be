/*
 * Models one node of a two-level province and city selection tree and keeps the selection flags of
 * a province and its cities consistent. Selecting a province pushes the value down to each child
 * that is not locked. The partial and locked states of a province are computed from its children
 * on every call rather than stored. A province can also render its name with its selected cities
 * in brackets for display.
 */
package com.talnodex.commodity.entity;

import com.talnodex.commodity.view.GroupSelectView.GroupItem;
import com.talnodex.deprecated._customernew.entity.AreaEntity;
import com.talnodex.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : 地区树对象，主要逻辑都是如何设置和判断是否被选择
 *
 */

public class AreaTreeItem implements GroupItem, Serializable {

    /**
     * 每个实体代表一个 省或者市
     */
    private AreaEntity areaItem;
    /**
     * Only provinces use children. setChildren replaces the list wholesale, and getChild hands out
     * this same list.
     */
    private List<GroupItem> children = new ArrayList<>();
    private boolean selected = false;

    /**
     * 指示省或者市是否不能选择
     */
    private boolean cannotBeSelected = false;

    private boolean isProvince = true;

    public AreaTreeItem(AreaEntity areaItem, boolean isProvince) {
        this.areaItem = areaItem;
        this.isProvince = isProvince;
    }

    public void setChildren(List<GroupItem> children) {
        this.children = children;
    }


    @Override
    public void setSelected(boolean isSelected) {
        // The call is ignored when the item is locked, or when it is a province whose children are
        // all locked, so its own flag keeps its old value.
        if (!isCannotBeSelected()) {
            this.selected = isSelected;
            if (hasChildArea()) {
                switchSelectAll(isSelected);
            }
        }
    }

    /**
     * For a province, this selects or clears each child that is not locked, recursing into any
     * child that has children of its own, and sets its own flag last. For a leaf, the call first
     * goes through setSelected.
     */
    @Override
    public void switchSelectAll(boolean isSelected) {
        if (!hasChildArea()) {
            setSelected(isSelected);
        }
        for (GroupItem item : children) {
            if (!item.isCannotBeSelected()) {
                if (item.hasChildArea()) {
                    item.switchSelectAll(isSelected);
                } else {
                    item.setSelected(isSelected);
                }
            }
        }
        this.selected = isSelected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * 部分选中：有被选中的下级，但并非所有可选下级都被选中
     */
    @Override
    public boolean isPartialSelected() {
        // Only an unselected, selectable province with children can be partial, so a selected
        // province reports false even if some of its cities are cleared.
        if (!selected && !cannotBeSelected && hasChildArea() && !CollectionUtils.isEmpty(children)) {
            int allSelected = 0;
            int allCanNotBeSelected = 0;
            for (GroupItem item : children) {
                if (item.isSelected()) {
                    allSelected++;
                }
                if (item.isCannotBeSelected()) {
                    allCanNotBeSelected++;
                }
            }
            // Example: five cities, one locked and two selected, gives 1 != 5, 2 != 4 and 2 != 0,
            // so the result is true. With all four selectable cities selected, or with none
            // selected, the result is false.
            if (allCanNotBeSelected != children.size() && allSelected != (children.size() - allCanNotBeSelected) && allSelected != 0) {
                return true;
            }
            return false;
        }
        return false;
    }


    @Override
    public boolean isCannotBeSelected() {
        // The item's own lock wins, and a city reports only that flag. A province without its own
        // lock is locked only when every child is, so a province with an empty child list stays
        // selectable.
        boolean isCannotBeSelected = false;
        if (cannotBeSelected) {
            isCannotBeSelected = cannotBeSelected;
        } else if (!hasChildArea()) {
            isCannotBeSelected = cannotBeSelected;
        } else if (!CollectionUtils.isEmpty(children)) {
            int allCannotBeSelect = 0;
            for (GroupItem item : children) {
                if (item.isCannotBeSelected()) {
                    allCannotBeSelect++;
                }
            }
            if (allCannotBeSelect == children.size()) {
                isCannotBeSelected = true;
            }
        }
        return isCannotBeSelected;
    }

    public void setCannotBeSelected(boolean cannotBeSelected) {
        this.cannotBeSelected = cannotBeSelected;
    }

    @Override
    public String getShowingWithSelectedProvinceDetail() {
        // Cities return null. A province with no children, or one that is fully selected, shows
        // just its name. Otherwise the selected city names are appended in child order, for
        // example Name(A,B). With no city selected, the result is the name followed by empty
        // brackets.
        if (isProvince) {
            StringBuilder text = new StringBuilder();
            text.append(areaItem.getName());
            if (CollectionUtils.isEmpty(children)) {
                return text.toString();
            } else if (isSelected()) {
                return text.toString();
            } else {
                boolean isFirstSelectedCity = true;
                text.append("(");
                for (GroupItem cityItem : children) {
                    if (cityItem.isSelected()) {
                        if (isFirstSelectedCity) {
                            isFirstSelectedCity = false;
                        } else {
                            text.append(",");
                        }
                        text.append(cityItem.getShowingName());
                    }
                }
                text.append(")");
                return text.toString();
            }

        } else {
            return null;
        }
    }


    @Override
    public List<GroupItem> getChild() {
        return children;
    }

    @Override
    public boolean isThisProvince() {
        return isProvince;
    }

    @Override
    public boolean isThisCity() {
        return !isProvince;
    }

    @Override
    public boolean hasChildArea() {
        return isProvince;//目前只支持省市，所以标志。
    }

    @Override
    public String getProvinceName() {
        return isProvince ? areaItem.getName() : null;
    }

    @Override
    public String getCityName() {
        return !isProvince ? areaItem.getName() : null;
    }

    @Override
    public String getShowingName() {
        return areaItem.getName();
    }

    @Override
    public String getAreaCode() {
        return areaItem.getCode();
    }
}
