/*
 * Holds one MapEngine chosen by name and passes map, marker, overlay, state and lifecycle calls on
 * to it. The constructor builds the engine through MapEngineFactory and hands it the marker
 * callback. initEngine can run again later to put a different engine in place with the same
 * callback. Once destroy has cleared the engine, every forwarding method does nothing until
 * initEngine creates a new engine, and methods that return a value give null or -1.
 */
package com.talnodex.map.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talnodex.map.config.MapLevel;
import com.talnodex.map.engine.MapEngine;
import com.talnodex.map.engine.MapEngineFactory;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.map.model2.MapDisplayOptions;
import com.talnodex.map.model.overlay.OverlayHolder;

import java.util.List;

public class MapController {
    private Context context;
    /**
     * Written by initEngine and destroy; volatile makes a new or cleared reference visible to
     * calls made on other threads.
     */
    private volatile MapEngine engine;
    private MarkerCallback callback;

    /**
     * The engine is built before the constructor returns, so a null engineName fails here with the
     * factory's NullPointerException.
     */
    public MapController(Context context, MarkerCallback callback, String engineName) {
        this.context = context;
        this.callback = callback;
        initEngine(engineName);

    }

    /**
     * Any previous engine is replaced without destroy being called on it. Setting the stored
     * callback on each new engine keeps marker events going to the same listener after a switch.
     */
    public void initEngine(String mapName) {
        engine = MapEngineFactory.create(context, mapName);
        engine.setMarkerCallback(callback);
    }

    public View getView() {
        return engine != null ? engine.getView() : null;
    }

    public void addMarker(MapPoint2 point) {
        if (engine != null) engine.addMarker(point);
    }

    public void setMarkerSelected(MapPoint2 point, boolean select) {
        if (engine != null) engine.setMarkerSelected(point, select);
    }

    /**
     * Unlike the other marker methods, this one also drops a null point before it reaches the
     * engine.
     */
    public void animateMarker(MapPoint2 point, float toX, boolean full) {
        if (engine != null && point != null)
            engine.animateMarker(point, toX, full);
    }

    /**
     * Nulling the field after engine.destroy turns later calls, including a second destroy, into
     * no-ops.
     */
    public void destroy() {
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
    }

    public void restoreState(Bundle state) {
        if (engine != null)
            engine.saveState(state);
    }

    public void saveState(Bundle state) {
        if (engine != null)
            engine.restoreState(state);
    }

    public void onPause() {
        if (engine != null) engine.onPause();
    }

    public void onResume() {
        if (engine != null) engine.onResume();
    }

    public void setStyle(String style) {
        if (engine != null) engine.setStyle(style);
    }

    public void hideMarker(MapPoint2 point) {
        if (engine != null) engine.hideMarker(point);
    }

    @Deprecated
    public void removeMarker(MapPoint2 point) {
        if (engine != null) engine.removeMarker(point);
    }

    public void showInfoWindow(MapPoint2 point) {
        if (engine != null)
            engine.showInfoWindow(point);
    }

    public void setMarkerAnchor(MapPoint2 point, float anchorU, float anchorV) {
        if (engine != null)
            engine.setMarkerAnchor(point, anchorU, anchorV);
    }

    public void linkPoints(MapPoint2 a, MapPoint2 b) {
        if (engine != null) engine.linkPoints(a, b);
    }

    public void addMarkers(List<MapPoint2> points) {
        if (engine != null) engine.addMarkers(points);
    }

    public void unlinkPoints(MapPoint2 a, MapPoint2 b) {
        if (engine != null) engine.unlinkPoints(a, b);
    }

    /**
     * -1 means no engine is set; getMaxZoomLevel returns it the same way.
     */
    public float getZoomLevel() {
        return engine != null ? engine.getZoomLevel() : -1;
    }

    public float getMaxZoomLevel() {
        return engine != null ? engine.getMaxZoomLevel() : -1;
    }

    public void refresh() {
        if (engine != null) engine.refresh();
    }

    public void addOverlays(MapDisplayOptions... options) {
        if (engine != null) engine.addOverlays(options);
    }

    public void clear() {
        if (engine != null) engine.clear();
    }

    /**
     * Returns null when no engine is set, so callers must check the holder before using it;
     * addCircleArea behaves the same way.
     */
    public OverlayHolder addCircle(MapPoint2 center, double radius) {
        return engine != null ? engine.addCircle(center, radius) : null;
    }

    public OverlayHolder addCircleArea(MapPoint2 center, double radius) {
        return engine != null ? engine.addCircleArea(center, radius) : null;
    }

    /**
     * Shorthand for addMarkersAt with index 0.
     */
    public void addMarkersAtStart(List<MapPoint2> markers) {
        if (engine != null) engine.addMarkersAt(markers, 0);
    }

    public void addMarkersAt(List<MapPoint2> markers, int index) {
        if (engine != null) engine.addMarkersAt(markers, index);
    }

    public void setZoom(float zoom) {
        if (engine != null) engine.setZoom(zoom);
    }

    public void recycle() {
        if (engine != null) engine.recycle();
    }

    // Only engines that provide level information support this
    public MapLevel.Level getOverlayInfo() {
        // Returns null both when no engine is set and when the current engine does not implement
        // MapLevel.LevelProvider.
        if (engine != null && engine instanceof MapLevel.LevelProvider) {
            MapLevel.LevelProvider levelProvider = (MapLevel.LevelProvider) engine;
            return levelProvider.getLevel();
        }
        return null;
    }

    public void updateMarker(MapPoint2 point) {
        if (engine != null) engine.updateMarker(point);
    }
}
