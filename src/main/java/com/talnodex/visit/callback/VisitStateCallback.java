/*
 * Signals that visit state was cleared, with show and hide loading hooks.
 */
package com.talnodex.visit.callback;

public interface VisitStateCallback {
    void onCleared();
    void showLoading3();
    void hideLoading3();
}
