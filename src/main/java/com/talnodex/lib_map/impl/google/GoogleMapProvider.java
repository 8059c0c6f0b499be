/*
 * Stand-in for the Google map engine: no Google Maps SDK is in the build, so this keeps the map's
 * state (camera, gestures, markers, polylines, graphs) in memory behind a plain view and draws
 * nothing. Each method does what the same method of the Gaode and Baidu engines does.
 */
package com.talnodex.lib_map.impl.google;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.talnodex.lib_map.InfoWindowAdapter;
import com.talnodex.lib_map.MapApi;
import com.talnodex.lib_map.coord.MapType;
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

import java.util.ArrayList;
import java.util.List;

public class GoogleMapProvider implements MapApi {
    /**
     * Every zoom setter clamps to these bounds: moveCamera2, setZoomLevel and drawPath all apply
     * max(MIN, min(MAX, z)), so 25 becomes 21 and 0 becomes 2.
     */
    private static final float MAX_ZOOM = 21f;
    private static final float MIN_ZOOM = 2f;

    /**
     * Used to build the replacement view in initialize and to read screen density in drawPath.
     */
    private final Context context;
    /**
     * Not final, because initialize replaces it with a new FrameLayout; a caller holding the view
     * returned by getView before that keeps the old one.
     */
    private View view;
    private final List<MapMarker> markers = new ArrayList<>();
    private final List<MapPolyline> polylines = new ArrayList<>();
    private final List<MapGraph> graphs = new ArrayList<>();
    /**
     * The single camera state. The getters read it directly, and getCameraPosition2 returns a new
     * CameraPosition holding the same values.
     */
    private final CameraPosition camera = new CameraPosition();
    /**
     * The marker whose info window is open. showInfoWindow2 sets it and zoomOut clears it, so at
     * most one marker is tracked as open at a time.
     */
    private MapMarker selectedMarker;
    /**
     * Set by setOnMarkerDragListener and invoked by onCreate.
     */
    private CancelListener mapLoadedListener;
    private CameraChangeListener cameraChangeListener;
    /**
     * All four flags start true; each is written and read by one enable/is pair further down.
     */
    private boolean zoomGestures = true;
    private boolean scrollGestures = true;
    private boolean rotateGestures = true;
    private boolean tiltGestures = true;

    public GoogleMapProvider(Context context) {
        this.context = context;
        this.view = new FrameLayout(context);
        // The camera starts at latitude 0, longitude 0 in this engine's coordinate type, at zoom
        // 16.
        camera.setPosition(new MapPoint(0, 0, MapType.GOOGLE.getCoordinateType()));
        camera.setZoom(16f);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Calls onCancel on the listener stored by setOnMarkerDragListener, if one is set; with
        // none set, this does nothing.
        if (mapLoadedListener != null) {
            mapLoadedListener.onCancel();
        }
    }

    @Override
    public void initialize(Bundle savedInstanceState, MapReadyListener listener) {
        // The order matters: a fresh view comes first, then onCreate fires the stored listener,
        // then onDestroy (empty here) runs, and onMapReady comes last. A null listener throws
        // NullPointerException only after those steps.
        view = new FrameLayout(context);
        onCreate(savedInstanceState);
        onDestroy();
        listener.onMapReady();
    }

    @Override
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    @Override
    public void setOnCameraChangeListener2(CameraChangeListener listener) {
        // Stored for cameraMoved to use; passing null stops notifications.
        cameraChangeListener = listener;
    }

    @Override
    public void setOnInfoWindowClickListener(InfoWindowClickListener listener) {
    }

    @Override
    public void setOnMarkerClickListener2(MapClickListener listener) {
    }

    @Override
    public void setOnMarkerDragListener(CancelListener listener) {
        // Stored in mapLoadedListener, which onCreate, and therefore initialize, calls back.
        mapLoadedListener = listener;
    }

    @Override
    public void setOnMapLongClickListener(LongPressListener listener) {
    }

    @Override
    public void setOnMapLoadedListener2(MarkerClickListener listener) {
    }

    /**
     * Sends start and finish back to back, each with its own fresh snapshot, so the listener sees
     * every move as already finished. Every camera setter calls this after updating, so the
     * snapshots hold the new values.
     */
    private void cameraMoved() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeStart(getCameraPosition2());
            cameraChangeListener.onCameraChangeFinish(getCameraPosition2());
        }
    }

    @Override
    public void moveCamera2(CameraPosition position) {
        // Converts the incoming point to this engine's coordinate type before storing it, so
        // getCenter always returns points of that type. A null position, or a position with no
        // point, throws NullPointerException.
        camera.setPosition(position.getPosition().copy(MapType.GOOGLE.getCoordinateType()));
        // The zoom is clamped the same way as in setZoomLevel; rotate and overlook are stored
        // without bounds.
        camera.setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.getZoom())));
        camera.setRotate(position.getRotate());
        camera.setOverlook(position.getOverlook());
        cameraMoved();
    }

    @Override
    public void setCenter(MapPoint center) {
        // Only the position changes; zoom and angles stay as they were.
        camera.setPosition(center.copy(MapType.GOOGLE.getCoordinateType()));
        cameraMoved();
    }

    @Override
    public MapPoint getCenter() {
        // Returns the stored point itself, not a copy. Its coordinates are final, but its locale
        // type and satellite count can still be set through it.
        return camera.getPosition();
    }

    @Override
    public float getZoomLevel() {
        return camera.getZoom();
    }

    @Override
    public void setZoomLevel(float zoomLevel) {
        // For example, 21.5 becomes 21 and 1 becomes 2. Listeners fire even when the clamped value
        // equals the old one.
        camera.setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel)));
        cameraMoved();
    }

    /**
     * Zooms out by one step.
     */
    @Override
    public void onStart() {
        // At zoom 2 the clamp keeps the value at 2, but listeners still fire.
        setZoomLevel(camera.getZoom() - 1);
    }

    /**
     * Zooms in by one step.
     */
    @Override
    public void clear2() {
        // At zoom 21 the value stays 21, and listeners still fire.
        setZoomLevel(camera.getZoom() + 1);
    }

    @Override
    public float getMaxZoom() {
        return MAX_ZOOM;
    }

    @Override
    public float getMinZoom() {
        return MIN_ZOOM;
    }

    /**
     * Rotation stands for the overlook and tilt for the rotate angle, as in the other engines.
     */
    @Override
    public float getRotation() {
        return camera.getOverlook();
    }

    @Override
    public void setRotation(float rotation) {
        camera.setOverlook(rotation);
        cameraMoved();
    }

    @Override
    public float getTilt() {
        return camera.getRotate();
    }

    @Override
    public void setTilt(float tilt) {
        camera.setRotate(tilt);
        cameraMoved();
    }

    @Override
    public CameraPosition getCameraPosition2() {
        // Returns a new object on every call, so callers may change it without touching the
        // provider's camera; the MapPoint inside is shared.
        CameraPosition copy = new CameraPosition();
        copy.setPosition(camera.getPosition());
        copy.setZoom(camera.getZoom());
        copy.setRotate(camera.getRotate());
        copy.setOverlook(camera.getOverlook());
        return copy;
    }

    @Override
    public void addGraph(MapGraph graph) {
        // There is no duplicate check: adding a graph twice lists it twice, and each removeGraph
        // call removes only the first occurrence.
        graphs.add(graph);
    }

    @Override
    public void removeGraph(MapGraph graph) {
        graphs.remove(graph);
    }

    @Override
    public List<MapGraph> getPolylines() {
        // Returns the live list, so a caller's changes alter what the provider tracks.
        return graphs;
    }

    /**
     * Removes every graph.
     */
    @Override
    public void refresh() {
        graphs.clear();
    }

    @Override
    public void addMarker2(MapPolyline polyline) {
        // A polyline with fewer than two points is not tracked, so a one-point line never appears
        // in getMarkers.
        if (polyline.getPoints().size() >= 2) {
            polylines.add(polyline);
        }
    }

    @Override
    public void removeMarker(MapPolyline polyline) {
        polylines.remove(polyline);
    }

    @Override
    public List<MapPolyline> getMarkers() {
        // The live list of tracked polylines, the same object that resetMap clears.
        return polylines;
    }

    /**
     * Removes every polyline.
     */
    @Override
    public void resetMap() {
        polylines.clear();
    }

    @Override
    public void addOverlay2(MapMarker marker) {
        // The marker is added even if already present, so containsOverlay stays true until every
        // copy is removed. A marker whose info-window flag is already true becomes the selected
        // one, which closes any other open window.
        markers.add(marker);
        if (marker.isInfoWindowVisible()) {
            showInfoWindow2(marker);
        }
    }

    @Override
    public void removeOverlay(MapMarker marker) {
        // Removing the selected marker leaves selectedMarker pointing at it, so a later zoomOut
        // still clears its flag.
        markers.remove(marker);
    }

    @Override
    public boolean containsOverlay(MapMarker marker) {
        // MapMarker does not override equals, so this is an identity check.
        return markers.contains(marker);
    }

    @Override
    public List<MapMarker> getOverlays() {
        return markers;
    }

    /**
     * Hides the info window and removes every marker.
     */
    @Override
    public void zoomIn() {
        zoomOut();
        markers.clear();
    }

    /**
     * Hides the open info window.
     */
    @Override
    public void zoomOut() {
        // With no open window, this does nothing.
        if (selectedMarker != null) {
            selectedMarker.setInfoWindowVisible(false);
            selectedMarker = null;
        }
    }

    @Override
    public void showInfoWindow2(MapMarker marker) {
        // Closing first keeps a single window open: showing B while A is open sets A's flag to
        // false, then B's to true, and selects B. Showing the marker that is already selected
        // simply reopens it.
        zoomOut();
        marker.setInfoWindowVisible(true);
        selectedMarker = marker;
    }

    /**
     * Redraws the marker; its info-window flag decides whether the window shows.
     */
    @Override
    public void deselectMarker(MapMarker marker) {
        // A marker whose flag is false is left alone and selectedMarker is unchanged; a marker
        // whose flag is true becomes the selected one.
        if (marker.isInfoWindowVisible()) {
            showInfoWindow2(marker);
        }
    }

    /**
     * Clears what the map draws; the tracked lists stay.
     */
    @Override
    public void onResume() {
    }

    /**
     * Resumes the view.
     */
    @Override
    public void onDestroy() {
    }

    /**
     * Pauses the view.
     */
    @Override
    public void onStop() {
    }

    /**
     * Destroys the view.
     */
    @Override
    public void onLowMemory() {
    }

    /**
     * Stops and destroys the view, then drops it.
     */
    @Override
    public void onPause() {
        // Calls onStop and then onLowMemory; both bodies are empty here, so the call changes no
        // state.
        onStop();
        onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Delivers a snapshot of the map view.
     */
    @Override
    public void search(String filePath, BitmapLoadListener listener) {
        // A null listener skips the snapshot entirely. Width and height are at least 1 because
        // Bitmap.createBitmap rejects zero sizes, which a view that has not been laid out reports;
        // such a view gives a 1x1 bitmap.
        if (listener != null) {
            int width = Math.max(1, view.getWidth());
            int height = Math.max(1, view.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // view.draw renders into the bitmap synchronously, so the listener receives the bitmap
            // on the calling thread.
            view.draw(new android.graphics.Canvas(bitmap));
            listener.onBitmapLoaded(bitmap);
        }
    }

    /**
     * Fits the camera to the points.
     */
    @Override
    public void drawPath(List<MapPoint> points, int padding) {
        // Null or empty input leaves the camera untouched and fires no listener.
        if (points == null || points.isEmpty()) {
            return;
        }
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;
        for (MapPoint point : points) {
            // Each point is converted to this engine's type first, so input points in mixed types
            // are compared in a single system.
            MapPoint p = point.copy(MapType.GOOGLE.getCoordinateType());
            minLat = Math.min(minLat, p.getLatitude());
            maxLat = Math.max(maxLat, p.getLatitude());
            minLng = Math.min(minLng, p.getLongitude());
            maxLng = Math.max(maxLng, p.getLongitude());
        }
        // The centre latitude is the midpoint in Mercator y, converted back with atan(sinh(y)).
        // For example, bounds 0 and 60 give y values 0 and about 1.317, with a midpoint near
        // 0.658. That is about 35.3 degrees rather than the plain average of 30.
        double north = mercatorY(maxLat);
        double south = mercatorY(minLat);
        camera.setPosition(new MapPoint(Math.toDegrees(Math.atan(Math.sinh((north + south) / 2))),
                (minLng + maxLng) / 2, MapType.GOOGLE.getCoordinateType()));
        // Padding is in pixels, is taken off both sides, and the result is divided by density to
        // get dp. For example, a 1080-pixel view at density 3 with padding 60 gives (1080 - 120) /
        // 3 = 320.
        float density = context.getResources().getDisplayMetrics().density;
        double width = (view.getWidth() - 2.0 * padding) / density;
        double height = (view.getHeight() - 2.0 * padding) / density;
        // With no room left, or before layout when the size is 0, only the centre moves and the
        // zoom keeps its old value.
        if (width > 0 && height > 0) {
            // At zoom 0 the world is 256 units, across 360 degrees of longitude and 2π of Mercator
            // y, so each formula gives the zoom at which the span fills the space. For example,
            // 320 units of width and a 1.40625-degree span give log2(320 × 360 / 360), about 8.32.
            // The smaller of the two zooms fits both axes. A single point gives a zero span and an
            // infinite zoom, which the clamp turns into 21.
            double zoomX = Math.log(width * 360 / (256 * (maxLng - minLng))) / Math.log(2);
            double zoomY = Math.log(height * 2 * Math.PI / (256 * (north - south))) / Math.log(2);
            camera.setZoom((float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY))));
        }
        // Listeners fire even when only the centre changed.
        cameraMoved();
    }

    private static double mercatorY(double lat) {
        // Returns the Mercator y value: 0 at the equator and about 1.317 at 60 degrees.
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        // The value is kept in zoomGestures. Only isMyLocationEnabled reads it, and nothing else
        // in this class acts on it.
        zoomGestures = enabled;
    }

    @Override
    public boolean isMyLocationEnabled() {
        return zoomGestures;
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        // Kept in scrollGestures and read only by isTrafficEnabled.
        scrollGestures = enabled;
    }

    @Override
    public boolean isTrafficEnabled() {
        return scrollGestures;
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        // Kept in rotateGestures and read only by isCompassEnabled.
        rotateGestures = enabled;
    }

    @Override
    public boolean isCompassEnabled() {
        return rotateGestures;
    }

    @Override
    public void setIndoorEnabled(boolean enabled) {
        // Kept in tiltGestures and read only by isIndoorEnabled.
        tiltGestures = enabled;
    }

    @Override
    public boolean isIndoorEnabled() {
        return tiltGestures;
    }

    @Override
    public void setBuildingsEnabled(boolean enabled) {
    }
}
