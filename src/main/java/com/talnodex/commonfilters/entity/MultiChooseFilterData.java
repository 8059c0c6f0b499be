/*
 * Holds the serializable settings for a multiple-choice filter: its title, hint, item list, limit,
 * items per line and bottom-line flag. isEmpty always reports false, so this filter never counts
 * as empty. clearCheckStatus unchecks every item in place.
 */
package com.talnodex.commonfilters.entity;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class MultiChooseFilterData implements FilterData, Serializable {

    /**
     * The value limit starts with until setLimit changes it.
     */
    private static final int DEFAULT_LIMIT = 6;
    private int index;
    private boolean isMultiable;
    private String title;
    private String defaultHint;
    private List<ListFilterData.FilterItem> items;
    private int limit = DEFAULT_LIMIT;
    private int itemsPerline = 3;
    private boolean showBottomLine = true;


    /**
     * The hint is read from a string resource at construction, so it already has a value before
     * any setter is called.
     */
    public MultiChooseFilterData() {
        defaultHint = ResourceHelper.getString2(R.string.qingxuanze);
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isMultiable() {
        return isMultiable;
    }

    public void setMultiable(boolean multiable) {
        isMultiable = multiable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDefaultHint() {
        return defaultHint;
    }

    public void setDefaultHint(String defaultHint) {
        this.defaultHint = defaultHint;
    }

    public List<ListFilterData.FilterItem> getItems() {
        return items;
    }

    public void setItems(List<ListFilterData.FilterItem> items) {
        this.items = items;
    }

    public int getItemsPerline() {
        return itemsPerline;
    }

    public void setItemsPerline(int itemsPerline) {
        this.itemsPerline = itemsPerline;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    @Override
    public boolean isEmpty() {
        // Fixed to false no matter what the items or title are.
        return false;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    /**
     * items must be set first, because a null list fails here. Unchecking changes the shared
     * FilterItem objects, so every holder of this list sees the change.
     */
    public void clearCheckStatus() {
        Iterator<ListFilterData.FilterItem> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            iterator.next().isChecked = false;
        }
    }
}
