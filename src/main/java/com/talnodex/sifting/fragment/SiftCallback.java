package com.talnodex.sifting.fragment;

import com.talnodex.sifting.entity.FilterItem;

import java.util.List;

/**
 * Receives the items chosen when the user confirms a SiftingFragment.
 */
public interface SiftCallback {

    void onFilterConfirmed(List<FilterItem> items);
}
