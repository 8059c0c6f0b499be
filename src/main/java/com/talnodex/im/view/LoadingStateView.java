/*
 * Callbacks marking the start and the end of a load.
 */
package com.talnodex.im.view;

public interface LoadingStateView {

    void onLoadStart();

    void onLoadFinish();
}
