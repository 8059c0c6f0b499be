/*
 * Map widget that hosts one MapApi, created lazily by MapFactory for the current MapType, whose
 * view is its only child and fills the layout. Public calls go through map(), so the first of them
 * creates the map. Listeners and the info window adapter are kept in fields as well as passed on,
 * and attach() reapplies them whenever a map's view is installed. switchMapType builds and
 * initializes a new map, copies markers, polylines and graphs over from the old one once it is
 * ready, and on failure restores the old map unless a later switch has replaced it.
 */
package com.talnodex.lib_map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talnodex.lib_map.coord.MapFactory;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.graph.MapCircle;
import com.talnodex.lib_map.entity.graph.MapGraph;
import com.talnodex.lib_map.entity.graph.MapPolygon;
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
import java.util.Collection;
import java.util.List;

/**
 * 地图控件：按地图类型承载一个MapApi实现，生命周期方法与宿主的同名方法对应。
 * MapApi实现的方法名与其所做的事并不一一对应，这里按各实现注释写明的行为调用。
 */
public class MapView extends FrameLayout {
    /**
     * The type used when map() first creates the map; it changes only through setMapType or
     * switchMapType.
     */
    private MapType mapType = MapType.GAODE;
    /**
     * Null until the first call that needs it; after a switch it points at the new map even before
     * that map is ready.
     */
    private MapApi map;

    /**
     * Kept so that attach() can hand the same listeners to a replacement map after a switch.
     */
    private CancelListener mapLoadListener;
    private CameraChangeListener cameraChangeListener;
    private MarkerClickListener markerClickListener;
    private InfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private MapClickListener mapClickListener;
    private LongPressListener longPressListener;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private MapApi map() {
        if (map == null) {
            // This path does not call initialize or wait for readiness; the view is attached
            // straight away.
            map = new MapFactory(getContext()).createMap(mapType);
            attach();
        }
        return map;
    }

    private void attach() {
        // Removing all children first keeps just one map view in the layout, so the old map's view
        // disappears when a new one is attached.
        removeAllViews();
        addView(map.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Each stored listener goes to the same MapApi setter its public setter below uses, so a
        // replacement map reacts as the previous one did.
        map.setOnMarkerDragListener(mapLoadListener);
        map.setOnCameraChangeListener2(cameraChangeListener);
        map.setOnMapLoadedListener2(markerClickListener);
        map.setOnMarkerClickListener2(mapClickListener);
        map.setOnMapLongClickListener(longPressListener);
        map.setOnInfoWindowClickListener(infoWindowClickListener);
        map.setInfoWindowAdapter(infoWindowAdapter);
    }

    public MapType getMapType() {
        return mapType;
    }

    /**
     * 设置地图类型。地图已创建时立即切换。
     */
    public void setMapType(MapType mapType) {
        if (map == null) {
            // Before the map exists the type is only recorded, and map() creates that type later.
            this.mapType = mapType;
        } else {
            // After creation this starts an asynchronous switch with no saved state and no
            // listener; getMapType reports the new type at once.
            switchMapType(mapType, null, null);
        }
    }

    /**
     * 切换地图，已有的标记、折线和图形画到新地图上。
     */
    public void switchMapType(MapType newType, Bundle savedInstanceState, final MapReadyListener listener) {
        // With a map already present, asking for the same type does nothing but report ready
        // synchronously; with no map yet, even the same type goes on to be created.
        if (map != null && newType == mapType) {
            if (listener != null) {
                listener.onMapReady();
            }
            return;
        }
        final MapApi old = map;
        final MapType oldType = mapType;
        final MapApi created;
        try {
            created = new MapFactory(getContext()).createMap(newType);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(-1, e.getMessage());
            }
            return;
        }
        // The fields change before initialization completes, so calls made meanwhile reach the new
        // map, while its view is attached only on readiness and the old view stays shown until
        // then.
        mapType = newType;
        map = created;
        created.initialize(savedInstanceState, new MapReadyListener() {
            @Override
            public void onMapReady() {
                attach();
                if (old != null) {
                    // Each kind is read with the getter that pairs with the adder used for it
                    // here: markers from getOverlays into addOverlay2, polylines from getMarkers
                    // into addMarker2, graphs from getPolylines into addGraph. Looping over copies
                    // keeps the old map's collections out of the loop.
                    for (MapMarker marker : new ArrayList<>(old.getOverlays())) {
                        created.addOverlay2(marker);
                    }
                    for (MapPolyline polyline : new ArrayList<>(old.getMarkers())) {
                        created.addMarker2(polyline);
                    }
                    for (MapGraph graph : new ArrayList<>(old.getPolylines())) {
                        created.addGraph(graph);
                    }
                    // Stops and destroys the old map's view.
                    old.onPause();
                }
                if (listener != null) {
                    listener.onMapReady();
                }
            }

            @Override
            public void onError(int errorCode, String description) {
                // Rolls back only while this map is still current; a later switch that replaced it
                // keeps its own map. The old view is still attached, since attach() did not run.
                if (map == created) {
                    map = old;
                    mapType = oldType;
                }
                if (listener != null) {
                    listener.onError(errorCode, description);
                }
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        // The first lifecycle call creates the map for the current type, so setting the type
        // before onCreate avoids an immediate switch.
        map().onCreate(savedInstanceState);
    }

    public void onResume() {
        map().onDestroy();
    }

    public void onPause() {
        map().onStop();
    }

    public void onDestroy() {
        map().onLowMemory();
    }

    public void onSaveInstanceState(Bundle outState) {
        map().onSaveInstanceState(outState);
    }

    public void setMapLoadListener(CancelListener listener) {
        // Each setter stores its value first and then forwards it, creating the map if it does not
        // exist yet.
        mapLoadListener = listener;
        map().setOnMarkerDragListener(listener);
    }

    public void setCameraMoveListener(CameraChangeListener listener) {
        cameraChangeListener = listener;
        map().setOnCameraChangeListener2(listener);
    }

    public void setMarkerClickListener(MarkerClickListener listener) {
        markerClickListener = listener;
        map().setOnMapLoadedListener2(listener);
    }

    public void setMapClickListener(MapClickListener listener) {
        mapClickListener = listener;
        map().setOnMarkerClickListener2(listener);
    }

    public void setMapLongClickListener(LongPressListener listener) {
        longPressListener = listener;
        map().setOnMapLongClickListener(listener);
    }

    public void setInfoWindowClickListener(InfoWindowClickListener listener) {
        infoWindowClickListener = listener;
        map().setOnInfoWindowClickListener(listener);
    }

    public void setInfoWindowInflater(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
        map().setInfoWindowAdapter(adapter);
    }

    public void setZoomControlsEnabled(boolean enabled) {
        map().setBuildingsEnabled(enabled);
    }

    public void setZoomGestureEnable(boolean enabled) {
        map().setMyLocationEnabled(enabled);
    }

    public void setScrollGestureEnable(boolean enabled) {
        map().setTrafficEnabled(enabled);
    }

    public void setRotateGestureEnable(boolean enabled) {
        map().setCompassEnabled(enabled);
    }

    public void setOverlookGestureEnable(boolean enabled) {
        map().setIndoorEnabled(enabled);
    }

    /**
     * Zoom controls are not part of this; only the four gesture setters are applied.
     */
    public void setAllGestureEnable(boolean enabled) {
        setZoomGestureEnable(enabled);
        setScrollGestureEnable(enabled);
        setRotateGestureEnable(enabled);
        setOverlookGestureEnable(enabled);
    }

    public void zoomIn() {
        map().clear2();
    }

    public void zoomOut() {
        map().onStart();
    }

    public float getZoom() {
        return map().getZoomLevel();
    }

    public void setZoom(float zoom) {
        map().setZoomLevel(zoom);
    }

    public float getMaxZoomLevel() {
        return map().getMaxZoom();
    }

    /**
     * 以动画方式把地图中心移到该点。
     */
    public void setPosition(MapPoint point) {
        map().setCenter(point);
    }

    /**
     * 直接把地图中心移到该点，并设置缩放级别。
     */
    public void moveTo(MapPoint point, float zoom) {
        // Starts from the CameraPosition that getCameraPosition2 returns, so every field other
        // than the position and zoom keeps its current value.
        CameraPosition position = map().getCameraPosition2();
        position.setPosition(point);
        position.setZoom(zoom);
        map().moveCamera2(position);
    }

    public CameraPosition getCameraPosition() {
        return map().getCameraPosition2();
    }

    public void setCameraPosition(CameraPosition position) {
        map().moveCamera2(position);
    }

    public void setRotate(float rotate) {
        map().setTilt(rotate);
    }

    public void setOverlook(float overlook) {
        map().setRotation(overlook);
    }

    public void addMarker(MapMarker marker) {
        map().addOverlay2(marker);
    }

    public void addMarkers(Collection<MapMarker> markers) {
        for (MapMarker marker : markers) {
            addMarker(marker);
        }
    }

    public void removeMarker(MapMarker marker) {
        map().removeOverlay(marker);
    }

    public boolean containsMarker(MapMarker marker) {
        return map().containsOverlay(marker);
    }

    /**
     * 重画标记，用于标记的图标、位置或信息窗状态改变之后。
     */
    public void updateMarker(MapMarker marker) {
        map().deselectMarker(marker);
    }

    /**
     * 重画全部标记。
     */
    public void refresh() {
        // Updates each marker from a copy of the current list, so the loop never iterates the
        // map's own collection.
        for (MapMarker marker : new ArrayList<>(map().getOverlays())) {
            updateMarker(marker);
        }
    }

    /**
     * 隐藏信息窗并移除全部标记。
     */
    public void clearMarkers() {
        map().zoomIn();
    }

    public void showInfoWindow(MapMarker marker) {
        map().showInfoWindow2(marker);
    }

    public void hideInfoWindow() {
        map().zoomOut();
    }

    public void addOverlay(MapGraph graph) {
        map().addGraph(graph);
    }

    public void removeOverlay(MapGraph graph) {
        map().removeGraph(graph);
    }

    public void clearOverlays() {
        map().refresh();
    }

    public void addPolyline(MapPolyline polyline) {
        map().addMarker2(polyline);
    }

    public void addPolylines(List<MapPolyline> polylines) {
        for (MapPolyline polyline : polylines) {
            addPolyline(polyline);
        }
    }

    public void removePolyline(MapPolyline polyline) {
        map().removeMarker(polyline);
    }

    public void removePolylines(List<MapPolyline> polylines) {
        for (MapPolyline polyline : polylines) {
            removePolyline(polyline);
        }
    }

    public void clearPolylines() {
        map().resetMap();
    }

    /**
     * 移除全部标记、折线和图形。
     */
    public void clear() {
        // Markers, then polylines, then graphs, each through its own clearing method above.
        clearMarkers();
        clearPolylines();
        clearOverlays();
    }

    /**
     * 调整视野，使全部点可见。
     */
    public void zoomToSpan(List<MapPoint> points, int padding) {
        map().drawPath(points, padding);
    }

    /**
     * 调整视野，使整个图形可见。圆取其外接正方形的四角。
     */
    public void zoomTo(MapGraph graph, int padding) {
        // A graph that is neither a polygon nor a circle leaves this list empty, and the empty
        // list is still passed to zoomToSpan.
        List<MapPoint> points = new ArrayList<>();
        if (graph instanceof MapPolygon) {
            points.addAll(((MapPolygon) graph).getPoints());
        } else if (graph instanceof MapCircle) {
            MapPoint c = ((MapCircle) graph).getCenter();
            // Latitude offset in degrees: a radius of 1113.2 gives dLat 0.01.
            double dLat = ((MapCircle) graph).getRadius() / 111320.0;
            // The longitude offset widens by 1/cos(latitude), e.g. dLat 0.01 at latitude 60 gives
            // dLng 0.02; the floor of 0.01 on the cosine caps it at 100 times dLat near the poles
            // and avoids dividing by zero at 90 degrees.
            double dLng = dLat / Math.max(0.01, Math.cos(Math.toRadians(c.getLatitude())));
            // Southwest and northeast corners of the square around the circle, both in the
            // centre's coordinate type.
            points.add(new MapPoint(c.getLatitude() - dLat, c.getLongitude() - dLng, c.getCoordinateType()));
            points.add(new MapPoint(c.getLatitude() + dLat, c.getLongitude() + dLng, c.getCoordinateType()));
        }
        zoomToSpan(points, padding);
    }

    public void snapshot(String filePath, BitmapLoadListener listener) {
        map().search(filePath, listener);
    }
}
