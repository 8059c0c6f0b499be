// Stand-in for the Baidu Map SDK (com.baidu.mapapi.BMapManager), written from its callers.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    private BMapManager() {
    }

    /** The application context given to SDKInitializer.initialize. */
    public static Context getContext() {
        return SDKInitializer.context;
    }
}
