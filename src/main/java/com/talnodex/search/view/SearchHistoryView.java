package com.talnodex.search.view;

import java.util.List;

/**
 * Shows the search history and takes a history entry back as the keyword of a search type.
 */
public interface SearchHistoryView {
    void showHistory(List<String> names);

    void selectHistoryItem(int type, String keyword);
}
