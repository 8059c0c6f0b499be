package com.talnodex.widget.searchbar;

/**
 * Told when the keyword becomes empty.
 */
public interface ClearListener {
    void onClear();
}
