/*
 * A process-wide singleton that checks whether the device's active network is connected. Calling
 * release clears the singleton, and the next getInstance builds a new one.
 */
package com.talnodex.im.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class ConnectionManager {

    private static ConnectionManager instance;

    private Context context;

    private ConnectionManager(Context context) {
        // Holding the application context lets the singleton outlive any activity that created it
        // without keeping that activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized ConnectionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionManager(context);
        }
        return instance;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When no connectivity service or active network is available, the check returns false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Drops the shared instance; the next getInstance makes a new one.
     */
    public void release() {
        synchronized (ConnectionManager.class) {
            // The shared instance is cleared only if it is still this one, so releasing an
            // instance that was already replaced leaves the newer one in place.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
