/*
 * Common contract for each map backend, letting MapController drive whichever renderer
 * MapEngineFactory builds through a single type. Points are passed as raw MapPoint2 values
 * carrying coordinates, display settings and a marker handle. An engine may also implement
 * MapLevel.LevelProvider, which MapController tests for at runtime.
 */
package com.talnodex.map.engine;

import android.os.Bundle;
import android.view.View;

import com.talnodex.map.controller.MarkerCallback;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.map.model2.MapDisplayOptions;
import com.talnodex.map.model.overlay.OverlayHolder;

import java.util.List;

public interface MapEngine {
    View getView();

    void addMarker(MapPoint2 mapPoint2);

    void setMarkerSelected(MapPoint2 mapPoint2, boolean isSelected);

    void animateMarker(MapPoint2 mapPoint2, float toX, boolean animate);

    void destroy();

    void saveState(Bundle outState);

    void restoreState(Bundle state);

    void setStyle(String mapStyle);

    void hideMarker(MapPoint2 point);

    void removeMarker(MapPoint2 point);

    void onPause();

    void onResume();

    void showInfoWindow(MapPoint2 point);

    void setMarkerAnchor(MapPoint2 point, float anchorU, float anchorV);

    void linkPoints(MapPoint2 a, MapPoint2 b);

    void unlinkPoints(MapPoint2 a, MapPoint2 b);

    void addMarkers(List<MapPoint2> markers);

    /**
     * MapController calls this straight after the factory creates the engine, before any marker
     * call.
     */
    void setMarkerCallback(MarkerCallback callback);

    float getZoomLevel();


    float getMaxZoomLevel();

    void refresh();

    void addOverlays(MapDisplayOptions... options);

    void clear();

    OverlayHolder addCircle(MapPoint2 center, double radius);

    OverlayHolder addCircleArea(MapPoint2 center, double radius);

    /**
     * MapController.addMarkersAtStart passes index 0 here.
     */
    void addMarkersAt(List<MapPoint2> markers, int index);

    void setZoom(float zoom);

    void recycle();

    void updateMarker(MapPoint2 point);
}
