package com.talnodex.commonfilters.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Filter row that opens a picker: its name, the text shown as its value, and the picker's result
 * kept in a map under this filter's index.
 */
public class IntentFilterData implements FilterData, Serializable {
    private String name;
    private String value;
    private int index;
    private Map result = new HashMap();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Map getResult() {
        return result;
    }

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
