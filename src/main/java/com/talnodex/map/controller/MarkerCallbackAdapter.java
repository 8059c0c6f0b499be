/*
 * Empty MarkerCallback, so a listener can override only the events it cares about. getInfoWindow
 * returns null and onMarkerClick returns false; every other method does nothing.
 */
package com.talnodex.map.controller;

import android.view.View;

import com.talnodex.map.model.MapPoint2;

public class MarkerCallbackAdapter<T>  implements MarkerCallback<T>{
    @Override
    public void onMarkerAdded(MapPoint2<T> holder) {

    }

    @Override
    public void onMarkerRemoved(MapPoint2<T> holder) {

    }

    @Override
    public View getInfoWindow(MapPoint2<T> mapPoint) {
        return null;
    }

    @Override
    public boolean onMarkerClick(MapPoint2<T> mapPoint) {
        return false;
    }

    @Override
    public void onInfoWindowClick(MapPoint2<T> t) {

    }

    @Override
    public void onMapReady() {

    }

    @Override
    public void onMapClosed() {

    }

    @Override
    public void setInteractive(boolean isInteractive) {

    }
}
