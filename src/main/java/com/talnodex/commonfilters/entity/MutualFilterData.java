/*
 * Holds a group of mutually exclusive filter items as one FilterData entry, so the group counts as
 * empty only when each item is empty and takes its index from the first item. addMutualFilterData
 * creates a new list if a setter left it null.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MutualFilterData implements FilterData, Serializable {
    /**
     * MutualFilterViewGroup builds one child view from each item in this list, which
     * getFilterDatas hands out by reference.
     */
    List<MutualFilterItem> filterDatas = new ArrayList<>();

    /**
     * 判断是否所有组件都为空
     */
    @Override public boolean isEmpty() {
        if (filterDatas != null) {
            for (MutualFilterItem data : filterDatas) {
                if (!data.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 返回第一个组件的index
     */
    @Override public int getIndex() {
        return filterDatas != null && filterDatas.size() > 0 ? filterDatas.get(0).getIndex() : -1;
    }

    public List<MutualFilterItem> getFilterDatas() {
        return filterDatas;
    }

    public void setFilterDatas(List<MutualFilterItem> filterDatas) {
        this.filterDatas = filterDatas;
    }

    public void addMutualFilterData(MutualFilterItem data) {
        if (filterDatas == null) {
            filterDatas = new ArrayList<>();
        }
        filterDatas.add(data);
    }
}
