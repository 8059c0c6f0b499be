package com.talnodex.visit.widget.swipetoloadlayout;

/**
 * A page whose pull-to-refresh its host can switch on and off.
 */
public interface SwipeRefreshable {

    void setPullEnabledState(boolean enabled);
}
