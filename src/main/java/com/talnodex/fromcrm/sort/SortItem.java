package com.talnodex.fromcrm.sort;

/**
 * A sort mode of a list: the name shown and the id sent with the query.
 */
public class SortItem {
    private final String name;
    private final int sortId;

    public SortItem(String name, int sortId) {
        this.name = name;
        this.sortId = sortId;
    }

    public String getName() {
        return name;
    }

    public int getSortId() {
        return sortId;
    }
}
