package com.talnodex.widget.searchbar;

/**
 * Told of each change of the trimmed keyword.
 */
public interface OnKeywordChangedListener {
    void onKeywordChanged(String keyword);
}
