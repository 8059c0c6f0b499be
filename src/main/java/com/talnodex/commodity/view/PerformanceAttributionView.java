package com.talnodex.commodity.view;

/**
 * Screen contract for choosing whom an order's performance is attributed to.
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
