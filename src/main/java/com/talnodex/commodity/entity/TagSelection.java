/*
 * Pairs a SortableTag with a selected flag and an optional extra string, with no logic beyond
 * storing them.
 */
package com.talnodex.commodity.entity;

public class TagSelection {
    private SortableTag tag;
    private boolean selected;

    /**
     * Has no default and reads null until set.
     */
    private String appendStr;

    public String getAppendStr() {
        return appendStr;
    }

    public void setAppendStr(String appendStr) {
        this.appendStr = appendStr;
    }

    public TagSelection() {
        super();
    }

    public TagSelection(SortableTag tag, boolean selected) {
        super();
        this.tag = tag;
        this.selected = selected;
    }

    public TagSelection(SortableTag tag) {
        super();
        this.tag = tag;
        // The one-argument constructor starts unselected, the same as the no-argument one through
        // the boolean default.
        this.selected = false;
    }

    public SortableTag getTag() {
        return tag;
    }

    public void setTag(SortableTag tag) {
        this.tag = tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
