/*
 * Listener contract with one no-argument callback, onLoad, for bottom loading.
 */
package com.talnodex.visit.widget.swipetoloadlayout;

/**
 * 底部加载监听
 */

public interface OnSwipeLoadListener {

    void onLoad();

}
