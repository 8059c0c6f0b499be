package com.talnodex.commodity.view;

/**
 * Screen contract that has only loading, empty and error states.
 */
public interface PerformanceAttributionView {
    void showError();

    void showLoading3();

    void hideLoading3();

    void showEmpty();

    interface PerformanceAttributionPresenter {
        void loadData();

        void onSave();

        void onCancel();
    }
}
