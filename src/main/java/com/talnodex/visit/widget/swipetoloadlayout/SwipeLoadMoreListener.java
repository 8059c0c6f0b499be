package com.talnodex.visit.widget.swipetoloadlayout;

/**
 * Called when a swipe up at the end of the list should load more items.
 */
public interface SwipeLoadMoreListener {

    void onLoadMore();
}
