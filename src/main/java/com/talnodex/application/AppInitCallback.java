/*
 * A lifecycle callback that does its only work in initHttp, registering an HttpErrorHandler with
 * HttpListenerManager; the foreground and background hooks do nothing.
 */
package com.talnodex.application;

import com.talnodex.httperror.HttpErrorHandler;
import com.talnodex.lib.http.dispatch.HttpListenerManager;

/**
 * 初始化的回调
 *
 */

public class AppInitCallback implements AppLifecycle {
    @Override
    public void initHttp() {
        HttpListenerManager.getInstance().addListener(new HttpErrorHandler());
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }
}
