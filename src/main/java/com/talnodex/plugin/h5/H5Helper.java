package com.talnodex.plugin.h5;

import android.view.View;

/**
 * Shows and hides the loading view of an H5 screen. While the screen is paused or no longer
 * active, a request to show the loading view is ignored.
 */
public class H5Helper {

    private final H5Callback callback;
    private boolean paused;

    public H5Helper(H5Callback callback) {
        this.callback = callback;
    }

    public void showLoading() {
        if (!paused && callback.isActive()) {
            setLoadingVisible(true);
        }
    }

    public void hideLoading() {
        setLoadingVisible(false);
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
        hideLoading();
    }

    private void setLoadingVisible(boolean visible) {
        View loadingView = callback.getLoadingView();
        if (loadingView != null) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
