package com.talnodex.plugin.listener;

import com.talnodex.plugin.callback.H5Callback;

/**
 * Page listener of the hidden print page: printing starts when the page starts loading, and the
 * page prints itself once loaded.
 */
public abstract class WebViewFragmentListener implements H5Callback {

    public abstract void onPrintStart();

    public abstract void onPrintFinished();

    @Override
    public void onPageStarted() {
        onPrintStart();
    }

    @Override
    public void onPageFinished() {
        onPrintFinished();
    }
}
