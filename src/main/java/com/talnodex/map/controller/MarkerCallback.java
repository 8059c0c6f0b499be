/*
 * Listener that MapController hands to each engine via setMarkerCallback for marker, info window
 * and map events; T is the type of each point's tag.
 */
package com.talnodex.map.controller;

import android.view.View;

import com.talnodex.map.model.MapPoint2;

public interface MarkerCallback<T> {
    void onMarkerAdded(MapPoint2<T> mapPoint);
    void onMarkerRemoved(MapPoint2<T> mapPoint);
    View getInfoWindow(MapPoint2<T> mapPoint);
    boolean onMarkerClick(MapPoint2<T> mapPoint);
    void onInfoWindowClick(MapPoint2<T> mapPoint);
    void onMapReady();
    void onMapClosed();
    void setInteractive(boolean interactive);
}
