package com.talnodex.device.location;

import android.content.Context;

/**
 * A source of the device location; start() asks for a location, and the result goes to the
 * callback.
 */
public abstract class LocationProvider {

    protected final Context context;
    protected LocationCallback listener;

    public LocationProvider(Context context) {
        this.context = context;
    }

    public void setLocationCallback(LocationCallback callback) {
        this.listener = callback;
    }

    public void setCallback(LocationCallback callback) {
        setLocationCallback(callback);
    }

    public abstract void start();
}
