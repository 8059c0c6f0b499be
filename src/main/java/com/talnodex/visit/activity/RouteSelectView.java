package com.talnodex.visit.activity;

/**
 * Actions a route selection screen offers: loading, messages and closing.
 */
public interface RouteSelectView {

    void loadRoutes();

    void showMessage(String message);

    void showErrorMessage(String message);

    void finishWithResult();

    void finish();

}
