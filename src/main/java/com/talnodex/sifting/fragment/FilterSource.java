package com.talnodex.sifting.fragment;

import com.talnodex.sifting.entity.FilterGroup;
import com.talnodex.sifting.entity.FilterItem;

import java.util.List;

/**
 * Supplies the groups a SiftingFragment shows and the items already chosen.
 */
public interface FilterSource {

    List<FilterGroup> getFilterGroups();

    List<FilterItem> getSelectedItems();
}
