/*
 * Base presenter of a search screen that keeps the view, the search mode, and the current searcher
 * and history object that subclasses assign. init runs initSearchers before setDefaultTabs, so the
 * tabs are set up once the searchers exist.
 */
package com.talnodex.search.presenter;

import com.talnodex.search.history.SearchHistoryBase;
import com.talnodex.search.picker.BaseSearchPresenter;
import com.talnodex.search.view.SearchView;

/**
 * Drives a search screen: subclasses choose the searcher of each tab and the history kept.
 */
public abstract class SearchPresenter {
    protected SearchView view;
    protected int searchMode;
    protected BaseSearchPresenter currentPresenter;
    protected SearchHistoryBase historyPresenter;

    public SearchPresenter(SearchView view, int searchMode) {
        this.view = view;
        this.searchMode = searchMode;
    }

    /**
     * Call once after construction; getSearcher and getHistory return null until a subclass
     * assigns their fields.
     */
    public void init() {
        initSearchers();
        setDefaultTabs();
    }

    public BaseSearchPresenter getSearcher() {
        return currentPresenter;
    }

    public SearchHistoryBase getHistory() {
        return historyPresenter;
    }

    public abstract void initSearchers();

    public abstract void setDefaultTabs();

    public abstract void selectTab(int position);

    public abstract void searchTab(int position, String text);
}
