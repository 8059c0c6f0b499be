/*
 * Callbacks a screen implements to show or hide loading and to show an error.
 */
package com.talnodex.im.view;

public interface BaseLoadingView {

    void showLoading();

    void hideLoading();

    void showError();
}
