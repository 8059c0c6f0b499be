/*
 * Adapts the AMap SDK to the MapApi interface: it owns a MapView, turns library entities (markers,
 * polylines, circles, polygons, camera positions) into AMap objects, and wraps AMap callbacks so
 * they hand back library types. Each drawn entity keeps its AMap counterpart, stored under
 * MapType.GAODE, and the engine keeps its own lists of markers, polylines and graphs so clicks can
 * be mapped back and bulk removal can walk them. Points are copied into the Gaode coordinate type
 * before drawing, and zoom values pass through ZoomConverter both ways. The AMap call each
 * override makes is given by its body (isMyLocationEnabled, for instance, reads the zoom-gesture
 * setting), so check the body before relying on a name.
 */
package com.talnodex.lib_map.amap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.talnodex.lib_map.InfoWindowAdapter;
import com.talnodex.lib_map.MapApi;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.coord.ZoomConverter;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.graph.MapCircle;
import com.talnodex.lib_map.entity.graph.MapGraph;
import com.talnodex.lib_map.entity.graph.MapPolygon;
import com.talnodex.lib_map.entity.overlay.BitmapTexture;
import com.talnodex.lib_map.entity.overlay.ColorTexture;
import com.talnodex.lib_map.entity.overlay.MapPolyline;
import com.talnodex.lib_map.entity.overlay.OverlayItem;
import com.talnodex.lib_map.entity.overlay.OverlayLists;
import com.talnodex.lib_map.listener.BitmapLoadListener;
import com.talnodex.lib_map.listener.CameraChangeListener;
import com.talnodex.lib_map.listener.CancelListener;
import com.talnodex.lib_map.listener.InfoWindowClickListener;
import com.talnodex.lib_map.listener.LongPressListener;
import com.talnodex.lib_map.listener.MapClickListener;
import com.talnodex.lib_map.listener.MapReadyListener;
import com.talnodex.lib_map.listener.MarkerClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 高德地图接口。生命周期方法与MapView保持一致。
 *
 */

public class GaodeMapEngine implements MapApi {

    /**
     * Wrappers whose AMap markers are currently drawn; findMarkerItem scans this list to map AMap
     * click and info-window events back to MapMarker objects.
     */
    private final List<MapMarker> markers;
    private final Context context;
    /**
     * Polylines handed to addMarker2 that had at least two points; resetMap walks this list to
     * take their segments off the map.
     */
    private List<MapPolyline> polylines;
    /**
     * Every graph passed to addGraph, including types that are neither circle nor polygon and so
     * were never drawn.
     */
    private List<MapGraph> graphs;

    /**
     * Replaced in initialize and set to null in onPause, so any method reaching getAMap() needs a
     * live view created by the constructor or initialize.
     */
    private com.amap.api.maps.MapView mapView;

    /**
     * The one marker whose info window was last opened through selectMarker2 or by a marker click;
     * zoomOut uses it to hide that window before another opens.
     */
    private MapMarker selectedMarker;

    /**
     * Set by setOnMarkerDragListener and fired from the AMap map-loaded callback; it is read when
     * the event fires, so it may be set before or after the listener is registered.
     */
    private CancelListener mapLoadedListener;

    /**
     * Builds a first MapView straight away so getView and getAMap work before initialize.
     * initialize later swaps in a new view, so listeners registered on this first map stay with
     * it.
     */
    public GaodeMapEngine(Context context) {
        this.context = context;
        markers = new ArrayList<>();
        polylines = new ArrayList<>();
        graphs = new ArrayList<>();
        mapView = new MapView(this.context);
        setUpMapLoadedListener();
    }

    /**
     * Registers on the current MapView's AMap, which is why initialize calls it again after
     * creating a new view.
     */
    private void setUpMapLoadedListener() {
        getAMap().setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onCancel();
                }
            }
        });
    }

    private AMap getAMap() {
        return mapView.getMap();
    }

    @Override
    public View getView() {
        return mapView;
    }

    /**
     * Calls mapView.onPause() through onStop, then mapView.onDestroy() through onLowMemory, then
     * drops the view. Until initialize runs again, any call that touches mapView fails with a
     * NullPointerException.
     */
    @Override
    public void onPause() {
        onStop();
        onLowMemory();
        mapView = null;
    }

    /**
     * Order matters: new view, load listener, mapView.onCreate with the saved state,
     * mapView.onResume (through onDestroy), and only then the ready callback. Listeners set before
     * this call were attached to the previous view's AMap and need registering again.
     */
    @Override
    public void initialize(Bundle savedInstanceState, MapReadyListener readyListener) {
        mapView = new MapView(context);
        setUpMapLoadedListener();
        onCreate(savedInstanceState);
        onDestroy();
        readyListener.onMapReady();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Reads only the nested bundle stored under the same key that onSaveInstanceState writes,
        // so AMap state does not mix with the host's own saved entries.
        Bundle mapViewBundle = bundle != null ? bundle.getBundle("gaode_map_view_bundle_key") : null;
        mapView.onCreate(mapViewBundle);
    }

    /**
     * Forwards to mapView.onResume(), which initialize relies on to resume the freshly created
     * view.
     */
    @Override
    public void onDestroy() {
        mapView.onResume();
    }

    @Override
    public void onStop() {
        // Forwards to mapView.onPause().
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        // Forwards to mapView.onDestroy().
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Reuses an existing nested bundle if the host already put one under the key, otherwise
        // creates and attaches it before AMap writes into it.
        Bundle mapViewBundle = outState.getBundle("gaode_map_view_bundle_key");
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle("gaode_map_view_bundle_key", mapViewBundle);
        }
        mapView.onSaveInstanceState(mapViewBundle);
    }


    @Override
    public void setOnMarkerDragListener(CancelListener cancelListener) {
        // Stores the callback that the map-loaded listener fires, not a drag listener.
        mapLoadedListener = cancelListener;
    }

    @Override
    public void setOnCameraChangeListener2(final CameraChangeListener listener) {
        getAMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (listener!= null){
                    // onCameraChange fires repeatedly while the camera moves; each call is
                    // forwarded as a start event with the converted position.
                    listener.onCameraChangeStart(AmapConverter.toCameraPosition(cameraPosition));
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (listener!= null){
                    listener.onCameraChangeFinish(AmapConverter.toCameraPosition(cameraPosition));
                }
            }
        });
    }

    @Override
    public void setOnInfoWindowClickListener(final InfoWindowClickListener listener) {
        getAMap().setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if (listener!=null){
                    // Clicks on AMap markers not found in the markers list are dropped silently.
                    MapMarker markerItem = findMarkerItem(marker);
                    if (markerItem!=null){
                        listener.onInfoWindowClick(markerItem);
                    }
                }
            }
        });
    }

    @Override
    public void setOnMapLongClickListener(final LongPressListener listener) {
        getAMap().setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if (listener!=null){
                    listener.onLongPress(AmapConverter.toMapPoint(latLng));
                }
            }
        });
    }

    @Override
    public boolean isMyLocationEnabled() {
        // Reads and writes the zoom-gesture flag of the AMap UI settings.
        return getAMap().getUiSettings().isZoomGesturesEnabled();
    }

    @Override
    public void setMyLocationEnabled(boolean value) {
        getAMap().getUiSettings().setZoomGesturesEnabled(value);
    }

    @Override
    public boolean isTrafficEnabled() {
        // Reads and writes the scroll-gesture flag.
        return getAMap().getUiSettings().isScrollGesturesEnabled();
    }

    @Override
    public void setTrafficEnabled(boolean value) {
        getAMap().getUiSettings().setScrollGesturesEnabled(value);
    }

    @Override
    public boolean isCompassEnabled() {
        // Reads and writes the rotate-gesture flag.
        return getAMap().getUiSettings().isRotateGesturesEnabled();
    }

    @Override
    public void setCompassEnabled(boolean value) {
        getAMap().getUiSettings().setRotateGesturesEnabled(value);
    }

    @Override
    public boolean isIndoorEnabled() {
        // Reads and writes the tilt-gesture flag.
        return getAMap().getUiSettings().isTiltGesturesEnabled();
    }

    @Override
    public void setIndoorEnabled(boolean value) {
        getAMap().getUiSettings().setTiltGesturesEnabled(value);
    }

    @Override
    public MapPoint getCenter() {
        CameraPosition cameraPosition = getAMap().getCameraPosition();
        // The target is tagged as Gaode coordinates with no conversion, since it comes straight
        // from the AMap camera.
        return new MapPoint(cameraPosition.target.latitude, cameraPosition.target.longitude, MapType.GAODE.getCoordinateType());
    }

    @Override
    public void setCenter(MapPoint mapPoint) {
        // Converts a point in any coordinate type to Gaode's before animating, so callers may pass
        // points from another map's system.
        MapPoint point = mapPoint.copy(MapType.GAODE.getCoordinateType());
        LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
        getAMap().animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    @Override
    public float getZoomLevel() {
        CameraPosition cameraPosition = getAMap().getCameraPosition();
        // AMap zoom is mapped to the library's standard scale; setZoomLevel applies the inverse,
        // so a value read here and written back should land on the same AMap zoom.
        return ZoomConverter.toStandardZoom(cameraPosition.zoom, MapType.GAODE);
    }

    @Override
    public void setZoomLevel(float zoomLevel) {
        float amapZoom = ZoomConverter.fromStandardZoom(zoomLevel, MapType.GAODE);
        getAMap().animateCamera(CameraUpdateFactory.zoomTo(amapZoom));
    }

    @Override
    public void onStart() {
        // Animates the camera out by one zoom level.
        getAMap().animateCamera(CameraUpdateFactory.zoomOut());
    }

    @Override
    public void clear2() {
        // Animates the camera in by one zoom level.
        getAMap().animateCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public float getMaxZoom() {
        float max = getAMap().getMaxZoomLevel();
        // Both bounds are reported on the standard zoom scale, matching getZoomLevel.
        return ZoomConverter.toStandardZoom(max, MapType.GAODE);
    }

    @Override
    public float getMinZoom() {
        float min = getAMap().getMinZoomLevel();
        return ZoomConverter.toStandardZoom(min, MapType.GAODE);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 倾斜
    @Override
    public float getRotation() {
        CameraPosition cameraPosition = getAMap().getCameraPosition();
        // Returns the camera tilt; setRotation animates the tilt.
        return cameraPosition.tilt;
    }

    @Override
    public void setRotation(float rotation) {
        getAMap().animateCamera(CameraUpdateFactory.changeTilt(rotation));
    }

    @Override
    public float getTilt() {
        CameraPosition cameraPosition = getAMap().getCameraPosition();
        // Returns the camera bearing; setTilt animates the bearing.
        return cameraPosition.bearing;
    }

    @Override
    public void setTilt(float tilt) {
        getAMap().animateCamera(CameraUpdateFactory.changeBearing(tilt));
    }

    @Override
    public com.talnodex.lib_map.entity.CameraPosition getCameraPosition2() {
        com.amap.api.maps.model.CameraPosition position = getAMap().getCameraPosition();
        return AmapConverter.toCameraPosition(position);
    }

    @Override
    public void moveCamera2(com.talnodex.lib_map.entity.CameraPosition mapPosition) {
        com.amap.api.maps.model.CameraPosition position = AmapConverter.toAmapCameraPosition(mapPosition);
        // Unlike the other camera setters, this jumps without animation.
        getAMap().moveCamera(CameraUpdateFactory.newCameraPosition(position));
    }

    @Override
    public void setOnMapLoadedListener2(final MarkerClickListener listener) {
        // Registers a marker-click handler. The clicked wrapper becomes selectedMarker whether or
        // not a listener is set, and the listener's result is what AMap gets back as the click's
        // handled flag; unknown markers return false.
        getAMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                MapMarker markerItem = findMarkerItem(marker);
                boolean result = false;
                if (listener != null && markerItem!=null){
                    result = listener.onMarkerClick(markerItem);
                }
                if (markerItem!=null){
                    selectedMarker = markerItem;
                }
                return result;
            }
        });
    }

    @Override
    public void setOnMarkerClickListener2(final MapClickListener listener) {
        // Registers a map-click handler that forwards the tapped point converted to a MapPoint.
        getAMap().setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (listener!= null){
                    listener.onMapClick(AmapConverter.toMapPoint(latLng));
                }
            }
        });
    }

    @Override
    public void setInfoWindowAdapter(final InfoWindowAdapter adapter) {
        // Both AMap hooks return the view from adapter.getInfoWindow; returning null for markers
        // outside the list leaves that marker to AMap's own handling.
        getAMap().setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                if (adapter!=null){
                    MapMarker markerItem = findMarkerItem(marker);
                    if (markerItem!=null){
                        return adapter.getInfoWindow(markerItem);
                    }
                }
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                if (adapter!=null){
                    MapMarker markerItem = findMarkerItem(marker);
                    if (markerItem!=null){
                        return adapter.getInfoWindow(markerItem);
                    }
                }
                return null;
            }
        });
    }

    @Override
    public void addOverlay2(MapMarker marker) {
        // Drawing comes first so the raw marker exists before the wrapper becomes findable by
        // click lookups.
        drawMarker(marker);
        markers.add(marker);
    }

    @Override
    public boolean containsOverlay(MapMarker marker) {
        // Uses MapMarker.equals against the list, not the AMap marker.
        return markers.contains(marker);
    }

    private void drawMarker(MapMarker marker) {
        // Points are copied into Gaode coordinates; the wrapper's own point is left unchanged.
        MapPoint point = marker.getMapPoint().copy(MapType.GAODE.getCoordinateType());
        double latitude = point.getLatitude();
        double longitude = point.getLongitude();

        MarkerOptions markerOptions = new MarkerOptions()
                .anchor(marker.getAnchorX(), marker.getAnchorY())
                .icon(BitmapDescriptorFactory.fromBitmap(marker.getIcon()))
                .title(marker.getTitle())
                .snippet(marker.getContent())
                .position(new LatLng(latitude, longitude));
        Marker amapMarker = getAMap().addMarker(markerOptions);
        // Links the wrapper to its AMap marker under MapType.GAODE; findMarkerItem, removal and
        // info-window calls all depend on this link.
        marker.setRawMarker(MapType.GAODE, amapMarker);
        if (marker.isInfoWindowVisible()){
            // Opening the window goes through selectMarker2, which first hides any other marker's
            // window, so at most one window is opened this way at a time.
            selectMarker2(marker);
        }else {
            amapMarker.hideInfoWindow();
        }
    }

    @Override
    public void removeOverlay(MapMarker marker) {
        // Removes the AMap marker and clears the wrapper's link before dropping the wrapper from
        // the list; an undrawn wrapper is simply removed from the list.
        removeRawMarker(marker);
        markers.remove(marker);
    }

    private void removeRawMarker(MapMarker marker) {
        Marker rawMarker = (Marker) marker.getRawMarker(MapType.GAODE);
        if (rawMarker!=null) {
            rawMarker.remove();
            marker.setRawMarker(MapType.GAODE, null);
        }
    }

    @Override
    public List<MapMarker> getOverlays() {
        // Returns the live list, so changes made by callers skip drawing and removal on the map.
        return markers;
    }

    @Override
    public void zoomIn() {
        // Hides the selected info window first, then removes every AMap marker and empties the
        // list; polylines and graphs stay.
        zoomOut();
        for (MapMarker marker : markers) {
            removeRawMarker(marker);
        }
        markers.clear();
    }

    @Override
    public void onResume() {
        // Clears everything AMap has drawn, but the engine's lists and the wrappers' raw links are
        // left as they are.
        getAMap().clear();
    }

    @Override
    public void showInfoWindow2(MapMarker marker) {
        // Brings an already drawn marker above the others. selectMarker2 then calls showInfoWindow
        // on the raw marker, so the marker must have been drawn first.
        if (marker.getRawMarker(MapType.GAODE)!=null) {
            ((Marker) marker.getRawMarker(MapType.GAODE)).setToTop();
        }
        marker.setInfoWindowVisible(true);
        selectMarker2(marker);
    }

    @Override
    public void zoomOut() {
        // Hides the selected marker's info window, marks it not visible and clears the selection;
        // does nothing when no marker is selected.
        if (selectedMarker!=null) {
            selectedMarker.setInfoWindowVisible(false);
            Marker rawMarker = (Marker) selectedMarker.getRawMarker(MapType.GAODE);
            if (rawMarker!=null){
                rawMarker.hideInfoWindow();
            }
            selectedMarker = null;
        }
    }

    private void selectMarker2(MapMarker marker) {
        // Deselects the previous marker before taking the new one, keeping a single
        // selectedMarker.
        zoomOut();
        selectedMarker = marker;
        marker.setInfoWindowVisible(true);
        Marker amapMarker = (Marker) marker.getRawMarker(MapType.GAODE);
        amapMarker.showInfoWindow();
    }

    @Override
    public void search(String query, final BitmapLoadListener bitmapLoadListener) {
        // Takes a screenshot of the map; the query string plays no part. The bitmap arrives
        // through the two-argument callback, and the one-argument callback does nothing.
        getAMap().getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {

            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {
                if (bitmapLoadListener!= null){
                    bitmapLoadListener.onBitmapLoaded(bitmap);
                }
            }
        });
    }

    @Override
    public void setBuildingsEnabled(boolean value) {
        // Toggles AMap's on-screen zoom controls.
        getAMap().getUiSettings().setZoomControlsEnabled(value);
    }

    @Override
    public void addGraph(MapGraph graph) {
        // Only circles and polygons get drawn, but any graph is added to the list.
        if (graph instanceof MapCircle) {
            addCircle((MapCircle) graph);
        }
        else if(graph instanceof MapPolygon) {
            addPolygon((MapPolygon) graph);
        }
        graphs.add(graph);
    }

    private void addCircle(MapCircle graph) {
        MapPoint origPoint = graph.getCenter().copy(MapType.GAODE.getCoordinateType());
        LatLng latLng = new LatLng(origPoint.getLatitude(), origPoint.getLongitude());

        CircleOptions options = new CircleOptions().zIndex(graph.getZIndex())
                .strokeColor(graph.getStrokeColor()).strokeWidth(graph.getStrokeWidth())
                .fillColor(graph.getFillColor()).center(latLng).radius(graph.getRadius());
        Circle circle = getAMap().addCircle(options);
        // Stores the AMap circle under MapType.GAODE so removeCircle can find it.
        graph.setRawGraph(MapType.GAODE, circle);
    }

    private void addPolygon(MapPolygon graph) {
        // Polygon points are converted by AmapConverter rather than copied here.
        List<LatLng> origPoints = AmapConverter.toLatLngList(graph.getPoints());
        PolygonOptions options = new PolygonOptions().zIndex(graph.getZIndex())
                .strokeColor(graph.getStrokeColor()).strokeWidth(graph.getStrokeWidth())
                .fillColor(graph.getFillColor()).addAll(origPoints);
        Polygon polygon = getAMap().addPolygon(options);
        graph.setRawGraph(MapType.GAODE, polygon);
    }

    @Override
    public void removeGraph(MapGraph graph) {
        // Types other than circle and polygon have nothing drawn, so they are only dropped from
        // the list.
        if (graph instanceof MapCircle) {
            removeCircle((MapCircle) graph);
        }
        else if(graph instanceof MapPolygon) {
            removePolygon((MapPolygon) graph);
        }
        graphs.remove(graph);
    }

    private void removeCircle(MapCircle graph) {
        Circle circle = (Circle) graph.getRawGraph(MapType.GAODE);
        // A null raw link means the graph is not drawn; this makes repeated removal harmless.
        if (circle!=null) {
            circle.remove();
            graph.setRawGraph(MapType.GAODE, null);
        }
    }

    private void removePolygon(MapPolygon graph) {
        Polygon polygon = (Polygon) graph.getRawGraph(MapType.GAODE);
        if (polygon!=null) {
            polygon.remove();
            graph.setRawGraph(MapType.GAODE, null);
        }
    }

    @Override
    public void addMarker2(MapPolyline polyline) {
        List<LatLng> latLngs = AmapConverter.toLatLngList(polyline.getPoints());
        int zIndex = polyline.getZIndex();

        int pointNum = latLngs.size();
        // Polylines with fewer than two points draw nothing and are not recorded.
        if (pointNum >= 2) {
            List<OverlayItem> list = polyline.getTextures();
            // The lookahead at list.get(i + 1) relies on textures being in ascending index order.
            OverlayLists.sortByIndex(list);
            int textureNum = list.size();
            for (int i = 0; i < textureNum; ++i) {
                OverlayItem item = list.get(i);
                // Each texture starts a segment at its index. With 5 points, the limit is 3, so a
                // texture at index 4 is skipped.
                if (item.getIndex() <= (pointNum - 2)) {//起点之后至少还要有一个点
                    // The segment ends one past the next texture's start so neighbouring segments
                    // share a point. For 5 points and textures at 0 and 2: segment 0 uses [0,3)
                    // and segment 1 uses [2,5). Two textures with the same index give a one-point
                    // segment.
                    int lastIndex = (i == (textureNum - 1)) ? pointNum : Math.min(pointNum, list.get(i + 1).getIndex() + 1);
                    // 切割[item.getIndex(), lastIndex)的点集
                    List<LatLng> segLatLngs = latLngs.subList(item.getIndex(), lastIndex);
                    PolylineOptions segOpt = new PolylineOptions();
                    // Width, dotted style, points and the polyline's z-index come from shared
                    // settings; colour or bitmap is then applied according to the texture type.
                    applyPolylineStyle(segOpt, segLatLngs, item, zIndex);
                    if (item instanceof ColorTexture) {
                        applyColorTexture(segOpt, (ColorTexture) item);
                    } else if (item instanceof BitmapTexture) {
                        applyBitmapTexture(segOpt, (BitmapTexture) item);
                    }
                    Polyline amapPolyline = getAMap().addPolyline(segOpt);
                    // Each segment is a separate AMap polyline, all collected on the wrapper under
                    // MapType.GAODE.
                    polyline.addRawPolyline(MapType.GAODE, amapPolyline);
                }
            }
            polylines.add(polyline);
        }
    }

    private void applyPolylineStyle(PolylineOptions opts, List<LatLng> latLngs,
                                           OverlayItem texture, int zIndex) {
        opts.addAll(latLngs)
                .width(texture.getWidth())
                .setDottedLine(texture.isDotted())
                .zIndex(zIndex);
    }

    private void applyColorTexture(PolylineOptions opt, ColorTexture texture) {
        int color = texture.getColor();
        opt.color(color);
    }

    private void applyBitmapTexture(PolylineOptions opt, BitmapTexture texture) {
        Bitmap bitmap = texture.getBitmap();
        opt.setCustomTexture(BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    @Override
    public void removeMarker(MapPolyline polyline) {
        // Raw list is emptied in place through the iterator; a polyline with no raw list is left
        // in polylines.
        List list = polyline.getRawPolylines(MapType.GAODE);
        if (list!=null) {
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                Polyline amapPolyline = (Polyline) iter.next();
                amapPolyline.remove();
                iter.remove();
            }
            polylines.remove(polyline);
        }
    }

    @Override
    public List<MapPolyline> getMarkers() {
        return polylines;
    }

    /**
     * Linear scan returning the first wrapper whose raw AMap marker equals the given one; null if
     * none matches.
     */
    private MapMarker findMarkerItem(Marker marker){
        for (MapMarker marker1 : markers) {
            if (marker.equals(marker1.getRawMarker(MapType.GAODE))){
                return marker1;
            }
        }
        return null;
    }

    @Override
    public void deselectMarker(MapMarker marker) {
        // Redraws the marker from its current fields, including its info-window flag; the wrapper
        // stays in the markers list.
        removeRawMarker(marker);
        drawMarker(marker);
    }

    @Override
    public void resetMap() {
        // Removes every segment from the map and empties the list, while the wrapper objects
        // remain usable for redrawing.
        for (MapPolyline polyline : polylines) {
            removeRawPolylines(polyline);
        }
        polylines.clear();
    }

    private void removeRawPolylines(MapPolyline polyline) {
        List rawPolylines = polyline.getRawPolylines(MapType.GAODE);
        if (rawPolylines == null) {
            return;
        }
        for (Polyline rawPolyline : (List<Polyline>) rawPolylines) {
            rawPolyline.remove();
        }
        // Clears after the loop, since removing inside a for-each would throw
        // ConcurrentModificationException.
        rawPolylines.clear();
    }

    @Override
    public void drawPath(List<MapPoint> points, int padding) {
        if (points != null) {
            List<LatLng> latLngs = AmapConverter.toLatLngList(points);

            // 设置可视范围
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            for (LatLng latLng : latLngs) {
                boundsBuilder.include(latLng);
            }
            LatLngBounds llb = boundsBuilder.build();
            AMap amap = getAMap();

            // Moves without animation so every point fits on screen; the padding argument is
            // multiplied by ten, e.g. 5 becomes 50.
            amap.moveCamera(CameraUpdateFactory.newLatLngBounds(llb, padding * 10));
        }
    }

    @Override
    public List<MapGraph> getPolylines() {
        return graphs;
    }

    @Override
    public void refresh() {
        // removeGraph() removes from graphs, so iterate over a copy
        for (MapGraph graph : new ArrayList<>(graphs)) {
            removeGraph(graph);
        }
        // Clears graphs after each has been taken off the map.
        graphs.clear();
    }


}
