/*
 * Holds one keyword filter row as plain fields with getters and setters; type is write-only, as no
 * getter returns it.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;

/**
 * Keyword filter on a custom field, edited by KeywordFilter: the field's code, type and name,
 * the keyword and whether the field is selected.
 */
public class KeywordFilterData implements FilterData, Serializable {
    /**
     * index stays 0 until setIndex is called, so rows left unset share that value.
     */
    private int index;
    private String code;
    private String type;
    private String name;
    private String keyword;
    private boolean select;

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

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Returns false even for a null or blank keyword, so a caller that needs to know whether a
     * keyword was entered has to check getKeyword itself.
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
