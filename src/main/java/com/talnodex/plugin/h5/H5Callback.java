package com.talnodex.plugin.h5;

import android.view.View;

/**
 * A screen that shows an H5 page: it gives the view that covers the page while it loads, and
 * tells whether it is still shown. It also hears the page's events (see the base interface).
 */
public interface H5Callback extends com.talnodex.plugin.callback.H5Callback {

    View getLoadingView();

    default boolean isActive() {
        return true;
    }
}
