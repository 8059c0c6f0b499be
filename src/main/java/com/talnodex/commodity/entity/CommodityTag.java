/*
 * Represents a commodity tag with id, name and sort number, adapted to SortableTag: the showing
 * tag maps to name and the sorted index maps to sortNum. A tag with an empty id counts as newly
 * added. isSameWith treats two tags as the same only when both have ids and their id, name and
 * sort number all match.
 */
package com.talnodex.commodity.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class CommodityTag implements SortableTag, Serializable {

    private String id;
    private String name;
    private int sortNum;

    public CommodityTag() {
    }

    /**
     * The name also becomes the id, so a tag built this way counts as newly added only when the
     * name is empty.
     */
    public CommodityTag(String name) {
        this.name = name;
        id = name;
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
    public void setSortedIndex(int s) {
        sortNum = s;
    }

    @Override
    public int getSortedIndex() {
        return sortNum;
    }

    @Override
    public String getShowingTag() {
        return name;
    }

    @Override
    public void setShowingTag(String s) {
        name = s;
    }


    @Override
    public boolean isNewAddedTag() {
        return TextUtils.isEmpty(id);
    }

    /**
     * Example: two saved tags with id "5", name "A" and sortNum 2 match. Changing one sortNum to 3
     * makes them differ. A tag with an empty id never matches, not even itself.
     */
    @Override
    public boolean isSameWith(SortableTag o) {
        if (!(o instanceof CommodityTag))
            return false;
        if (isNewAddedTag() || o.isNewAddedTag())
            return false;
        return ((CommodityTag) o).getId().equals(this.getId())
                && ((CommodityTag) o).getName().equals(this.getName())
                && ((CommodityTag) o).getSortNum() == this.getSortNum();
    }


}
