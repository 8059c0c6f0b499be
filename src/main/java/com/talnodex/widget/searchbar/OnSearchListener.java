package com.talnodex.widget.searchbar;

/**
 * Receives a search: whether the trimmed keyword is empty, whether it was started automatically
 * while typing (not by the search key or button), and the trimmed keyword.
 */
public interface OnSearchListener {
    void onSearch(boolean empty, boolean auto, String keyword);
}
