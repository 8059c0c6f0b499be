/*
 * Contract for a screen that shows and hides a loading indicator.
 */
package com.talnodex.lib.common.view;

public interface ProgressView {

    void showLoading3();

    void hideLoading();
}
