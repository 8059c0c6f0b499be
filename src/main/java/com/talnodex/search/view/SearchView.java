package com.talnodex.search.view;

/**
 * The search screen as its presenters drive it: results, history, tabs and the keyword hint.
 */
public interface SearchView extends SearchViewListener, SearchHistoryView {
    void setSearchHint(int hintRes);

    void setTabs(int[] resources, int[] titles);
}
