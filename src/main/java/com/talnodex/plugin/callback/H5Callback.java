package com.talnodex.plugin.callback;

/**
 * Listens to the page of a WebViewFragment: created, load started, load finished and a change of
 * the page's height. A listener overrides only the events it needs.
 */
public interface H5Callback {

    default void onCreated() {
    }

    default void onPageStarted() {
    }

    default void onPageFinished() {
    }

    default void onLayoutChanged() {
    }
}
