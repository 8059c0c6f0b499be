package com.talnodex.widget.wheel;

/**
 * Told when a wheel starts turning and when it has settled on an item.
 */
public interface WheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
