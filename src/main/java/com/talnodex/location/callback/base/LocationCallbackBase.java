/*
 * Adapter that gives every LocationCallback method an empty body, so a subclass overrides only the
 * events it handles.
 */
package com.talnodex.location.callback.base;

import com.talnodex.dao.PointInfo;
import com.talnodex.location.callback.LocationCallback;
import com.talnodex.location.entity.Location;

import java.util.List;

/**
 * LocationCallback的空实现，子类只覆写关心的回调。
 */
public abstract class LocationCallbackBase implements LocationCallback {
    /**
     * Events a subclass does not override are dropped with no effect, including failures such as
     * onLocationFailed and onLocationError.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationFailed() {
    }

    @Override
    public void onAddressResolved(Location location) {
    }

    @Override
    public void onAddressFailed(String message) {
    }

    @Override
    public void onPoiResult(List<PointInfo> points) {
    }

    @Override
    public void onPoiError(String message) {
    }

    @Override
    public void onLocationError(String message) {
    }

    @Override
    public void onStatusChanged(int status) {
    }
}
