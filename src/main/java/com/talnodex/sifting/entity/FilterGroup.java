/*
 * Mutable bean for one named sifting group: its type string and the FilterItem choices shown under
 * it.
 */
package com.talnodex.sifting.entity;

import java.util.List;

/**
 * A titled group of sifting choices of one type.
 */
public class FilterGroup {
    private String name;
    private String type;
    /**
     * The setter stores the list it is given, so later changes to that list show here; null until
     * set.
     */
    private List<FilterItem> siftItems;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<FilterItem> getSiftItems() {
        return siftItems;
    }

    public void setSiftItems(List<FilterItem> siftItems) {
        this.siftItems = siftItems;
    }
}
