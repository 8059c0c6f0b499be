package com.talnodex.fromcrm.sort;

/**
 * Makes the sort modes that the sort lists offer.
 */
public class SortModeFactory {
    public static SortItem create(String name, int sortId) {
        return new SortItem(name, sortId);
    }
}
