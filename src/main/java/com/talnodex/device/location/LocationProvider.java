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

    public LocationProvider setLocationCallback(LocationCallback callback) {
        this.listener = callback;
        return this;
    }

    public LocationProvider setCallback(LocationCallback callback) {
        return setLocationCallback(callback);
    }

    public abstract void start();
}
