package com.talnodex.deprecated._customernew.entity;

import com.talnodex.base.SortableItem;

/**
 * One row of the area table (m60_areas): a province, city or county with its parent code and
 * level. toString() gives the name, which is what a province wheel shows.
 */
public class AreaEntity implements SortableItem {
    private String code;
    private String name;
    private String parentCode;
    private int level;
    private String sortLetter;
    private char firstChar;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    @Override
    public char getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(char firstChar) {
        this.firstChar = firstChar;
    }

    @Override
    public String toString() {
        return name;
    }
}
