package com.talnodex.application;

/**
 * Callbacks of the application's life, registered with {@link AppLifecycleDispatcher}.
 */
public interface AppLifecycle {

    /** The application has been created; HTTP listeners are set up here. */
    void initHttp();

    /** A screen of the application has been resumed. */
    void onForeground();

    /** A screen of the application has been paused. */
    void onBackground();
}
