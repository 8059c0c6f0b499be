/*
 * A serializable brand that fills the SortableTag role by mapping the showing tag to name and the
 * sorted index to sortNum. A brand without an id counts as newly added. isSameWith treats two
 * brands as the same only when both have ids and their id, name and sortNum all match.
 */
package com.talnodex.commodity.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Commodity brand; sortable like a tag, the showing text being the name.
 */
public class CommodityBrand implements SortableTag, Serializable {

    private String id;
    private String name;
    private int sortNum;

    public CommodityBrand() {
    }

    public CommodityBrand(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    @Override
    public boolean isNewAddedTag() {
        // A null or empty id marks the brand as newly added.
        return TextUtils.isEmpty(id);
    }

    @Override
    public String getShowingTag() {
        return name;
    }

    @Override
    public void setShowingTag(String tag) {
        name = tag;
    }

    @Override
    public int getSortedIndex() {
        return sortNum;
    }

    @Override
    public void setSortedIndex(int sortedIndex) {
        sortNum = sortedIndex;
    }

    @Override
    public boolean isSameWith(SortableTag other) {
        // A new brand never matches anything, not even itself, which keeps id non-null in the
        // comparison below.
        if (!(other instanceof CommodityBrand) || isNewAddedTag() || other.isNewAddedTag())
            return false;
        CommodityBrand o = (CommodityBrand) other;
        // Ids "7" and "7" with names "A" and "A" but sortNum 1 and 2 give false, because all three
        // fields must match.
        return id.equals(o.id) && TextUtils.equals(name, o.name) && sortNum == o.sortNum;
    }
}
