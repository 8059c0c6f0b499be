/*
 * One shared dispatcher, reached through getInstance, keeps the registered callbacks and calls
 * each in turn for application creation, resume and pause.
 */
package com.talnodex.application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the application's life events to every registered {@link AppLifecycle}, in the order
 * of registration.
 */
public class AppLifecycleDispatcher {

    private static final AppLifecycleDispatcher INSTANCE = new AppLifecycleDispatcher();

    /**
     * Loops run over a snapshot, so a callback registered during dispatch is first called on the
     * next event; registering one twice calls it twice.
     */
    private final List<AppLifecycle> callbacks = new CopyOnWriteArrayList<>();

    public static AppLifecycleDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(AppLifecycle callback) {
        callbacks.add(callback);
    }

    public void onAppCreated() {
        for (AppLifecycle callback : callbacks) {
            callback.initHttp();
        }
    }

    public void onAppResumed() {
        for (AppLifecycle callback : callbacks) {
            callback.onForeground();
        }
    }

    public void onAppPaused() {
        for (AppLifecycle callback : callbacks) {
            callback.onBackground();
        }
    }
}
