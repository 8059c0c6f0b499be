package com.talnodex.deprecated._customernew.fragment;

/**
 * Taps on the follower grid of CusRefPersonsAdapter: the add tile, the remove tile, or a
 * follower at a position.
 */
public interface CusRefFragment {
    void onAddPersonClick();

    void onRemovePersonClick();

    void onPersonClick(int position);
}
