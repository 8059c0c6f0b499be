/*
 * Holds one two-input filter row as plain String fields with getters and setters.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;

/**
 * Two-value range filter edited by InputFilterView: a left and a right label with one input each.
 */
public class SingleChoiceFilterData implements FilterData, Serializable {
    /**
     * index stays 0 until setIndex is called.
     */
    private int index;
    private String leftStr;
    private String rightStr;
    /**
     * Both inputs are kept as the entered Strings with no parsing or ordering check, and either
     * may be null.
     */
    private String value1;
    private String value2;

    public String getLeftStr() {
        return leftStr;
    }

    public void setLeftStr(String leftStr) {
        this.leftStr = leftStr;
    }

    public String getRightStr() {
        return rightStr;
    }

    public void setRightStr(String rightStr) {
        this.rightStr = rightStr;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    /**
     * Always false, even when both inputs are null.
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
