package com.talnodex.commodity.view;

/**
 * Screen contract that has only loading, empty and error states.
 */
public interface PerformanceAttributionView {
    void showPersonalSelected();

    void showLoading3();

    void hideLoading3();

    void showFirstContactSelected();

    interface PerformanceAttributionPresenter {
        void loadBelongTo();

        void setBelongToNone();

        void setBelongToOthers();
    }
}
