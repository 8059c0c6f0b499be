package com.talnodex.visit.widget.swipelistview;

/**
 * Fills the swipe menu of each row.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
