/*
 * Declares what a map view offers: its View, methods named after Activity lifecycle callbacks,
 * control of camera, zoom, rotation and tilt, layer toggles, listener setters, keyword search and
 * path drawing. It also has add, remove and list calls for three kinds of map object.
 */
package com.talnodex.lib_map;

import android.os.Bundle;
import android.view.View;

import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.graph.MapGraph;
import com.talnodex.lib_map.entity.overlay.MapPolyline;
import com.talnodex.lib_map.listener.BitmapLoadListener;
import com.talnodex.lib_map.listener.CameraChangeListener;
import com.talnodex.lib_map.listener.CancelListener;
import com.talnodex.lib_map.listener.InfoWindowClickListener;
import com.talnodex.lib_map.listener.LongPressListener;
import com.talnodex.lib_map.listener.MapClickListener;
import com.talnodex.lib_map.listener.MapReadyListener;
import com.talnodex.lib_map.listener.MarkerClickListener;

import java.util.List;

public interface MapApi {

    View getView();

    void onCreate(Bundle savedInstanceState);

    void initialize(Bundle savedInstanceState, MapReadyListener listener);

    void setInfoWindowAdapter(InfoWindowAdapter adapter);

    /**
     * Each setter's listener type comes from its parameter, not its name;
     * setOnMarkerClickListener2, for example, takes a MapClickListener.
     */
    void setOnCameraChangeListener2(CameraChangeListener listener);

    void setOnInfoWindowClickListener(InfoWindowClickListener listener);

    void setOnMarkerClickListener2(MapClickListener listener);

    void setOnMarkerDragListener(CancelListener listener);

    void setOnMapLongClickListener(LongPressListener listener);

    void setOnMapLoadedListener2(MarkerClickListener listener);

    void moveCamera2(CameraPosition cameraPosition);

    void setCenter(MapPoint center);

    void addGraph(MapGraph graph);

    /**
     * addMarker2, removeMarker and getMarkers all work on MapPolyline objects.
     */
    void addMarker2(MapPolyline polyline);

    /**
     * addOverlay2, removeOverlay, containsOverlay and getOverlays all work on MapMarker objects,
     * while addGraph, removeGraph and getPolylines work on MapGraph objects.
     */
    void addOverlay2(MapMarker marker);

    void search(String keyword, BitmapLoadListener listener);

    void drawPath(List<MapPoint> points, int color);

    void setMyLocationEnabled(boolean enabled);

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void setRotation(float rotation);

    void setTrafficEnabled(boolean enabled);

    void removeGraph(MapGraph graph);

    void removeMarker(MapPolyline polyline);

    void removeOverlay(MapMarker marker);

    void onPause();

    void setTilt(float tilt);

    void setCompassEnabled(boolean enabled);

    boolean containsOverlay(MapMarker marker);

    void onDestroy();

    void setIndoorEnabled(boolean enabled);

    void deselectMarker(MapMarker mapMarker);

    void onStop();

    void showInfoWindow2(MapMarker mapMarker);

    void setBuildingsEnabled(boolean enabled);

    void onLowMemory();

    boolean isMyLocationEnabled();

    boolean isTrafficEnabled();

    boolean isCompassEnabled();

    boolean isIndoorEnabled();

    MapPoint getCenter();

    float getZoomLevel();

    void setZoomLevel(float zoomLevel);

    void onStart();

    void clear2();

    float getMaxZoom();

    float getMinZoom();

    float getRotation();

    float getTilt();

    /**
     * Returns the same CameraPosition type that moveCamera2 accepts.
     */
    CameraPosition getCameraPosition2();

    List<MapMarker> getOverlays();

    void zoomIn();

    void zoomOut();

    List<MapPolyline> getMarkers();

    void resetMap();

    List<MapGraph> getPolylines();

    void refresh();
}
