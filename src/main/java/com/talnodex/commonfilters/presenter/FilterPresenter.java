package com.talnodex.commonfilters.presenter;

/**
 * Presenter of the common filter panel; it keeps the view it serves.
 */
public class FilterPresenter {

    /**
     * The filter panel served by a FilterPresenter.
     */
    public interface FilterPresenterCallback {
    }

    private final FilterPresenterCallback callback;

    public FilterPresenter(FilterPresenterCallback callback) {
        this.callback = callback;
    }
}
