package com.talnodex.visit.activity;

/**
 * Actions a route selection screen offers: loading, messages, the saved route and closing.
 */
public interface RouteSelectView {

    void showLoading();

    void hideLoading();

    void showToast(String text);

    void onSaved(String routeId);

    void finish();

}
