/*
 * Holds one number range filter row as plain fields with getters and setters; type is write-only,
 * as no getter returns it.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;

/**
 * Number range filter on a custom field, edited by NumberFilterView: the field's code, type and
 * name, the entered bounds and whether the field is selected.
 */
public class NumberFilterData implements FilterData, Serializable {
    /**
     * index stays 0 until setIndex is called.
     */
    private int index;
    private String code;
    private String type;
    private String name;
    /**
     * The bounds are kept as the entered Strings and never parsed here, so they may be null, blank
     * or not numbers, and nothing checks that minValue is at most maxValue.
     */
    private String minValue;
    private String maxValue;
    private boolean selected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Always false, even when both bounds are null.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
