package com.talnodex.widget.notify;

/**
 * Something moved one step on by each tick of a timer.
 */
public interface Tickable {
    void tick();
}
