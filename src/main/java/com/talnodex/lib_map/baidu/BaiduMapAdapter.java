/*
 * Adapts the library's map interface onto a Baidu MapView. Entities handed in (markers, polylines,
 * circles and polygons) are drawn as Baidu overlays, and each entity keeps a reference to its raw
 * overlay keyed by MapType.BAIDU so it can be erased later. The adapter also keeps its own lists
 * of those entities, and it uses the marker list to map Baidu click callbacks back to entities.
 * Camera setters rebuild a MapStatus from the current one with a single field changed. Listeners
 * are bound to whatever MapView is current when they are set, so they belong after initialize,
 * which swaps in a new view.
 */
package com.talnodex.lib_map.baidu;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.talnodex.lib_map.InfoWindowAdapter;
import com.talnodex.lib_map.MapApi;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.coord.ZoomConverter;
import com.talnodex.lib_map.entity.CameraPosition;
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

public class BaiduMapAdapter implements MapApi {
    /**
     * Static, so only the first adapter constructed in the process initializes the SDK and sets
     * its coordinate type; later instances skip both.
     */
    private static boolean sdkInitialized;

    /**
     * Replaced by initialize and set to null by onPause; every getBaiduMap call reads it afresh,
     * so most methods need it non-null.
     */
    private MapView mapView;
    /**
     * The marker whose info window is treated as shown; set by marker clicks and drawInfoWindow,
     * cleared by zoomOut.
     */
    private MapMarker selectedMarker;

    private InfoWindowAdapter infoWindowAdapter;

    private final Context context;
    /**
     * Entities added through addOverlay2, in insertion order; findMarkerEntity searches this list
     * to turn a clicked raw Baidu marker back into its entity.
     */
    private final List<MapMarker> markers;
    /**
     * Only polylines with at least two points reach this list; see addMarker2.
     */
    private final List<MapPolyline> polylines;
    private List<MapGraph> graphs;

    /**
     * Set through setOnMarkerDragListener and read when the map-loaded callback fires, so it may
     * be assigned after the callback is registered.
     */
    private CancelListener mapLoadedListener;
    private InfoWindowClickListener infoWindowClickListener;

    /**
     * Builds a MapView right away so getView and the map accessors work before initialize runs.
     */
    public BaiduMapAdapter(Context context) {
        if (!sdkInitialized) {
            // The SDK is given the application context, not the passed context, which may be an
            // activity.
            SDKInitializer.initialize(context.getApplicationContext());
            SDKInitializer.setCoordType(toCoordType());

            sdkInitialized = true;
        }

        this.context = context;
        this.markers = new ArrayList<MapMarker>();
        this.polylines = new ArrayList<MapPolyline>();
        this.graphs = new ArrayList<MapGraph>();

        mapView = new MapView(this.context);
        // The callback is registered on this first view's map; initialize must register it again
        // on each view it creates.
        registerMapLoadedCallback();
    }

    private void registerMapLoadedCallback() {
        getBaiduMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onCancel();
                }
            }
        });
    }

    /**
     * Maps the library's Baidu coordinate type onto the SDK enum: GCJ02 to GCJ02 and BD09 to
     * BD09LL. Any other value throws, which leaves sdkInitialized false, so the next constructor
     * attempts initialization again.
     */
    private CoordType toCoordType() {
        CoordType coordType = null;

        switch (MapType.BAIDU.getCoordinateType()) {
            case GCJ02:
                coordType = CoordType.GCJ02;
                break;
            case BD09:
                coordType = CoordType.BD09LL;
                break;
            default:
                break;
        }

        if (coordType == null) throw new IllegalStateException("unknown coordinate type");

        return coordType;
    }

    @Override
    public View getView() {
        return mapView;
    }

    /**
     * Reads mapView on each call, so it returns the map of the newest view and throws while
     * mapView is null between onPause and the next initialize.
     */
    private BaiduMap getBaiduMap() {
        return mapView.getMap();
    }

    /**
     * Removes every overlay from the Baidu map, but the markers, polylines and graphs lists and
     * the entities' raw references are left as they were.
     */
    @Override
    public void onResume() {
        // clear map
        getBaiduMap().clear();
    }

    /**
     * The order matters: onStop pauses the view and onLowMemory destroys it, and both dereference
     * mapView before it is dropped.
     */
    @Override
    public void onPause() {
        onStop();
        onLowMemory();
        mapView = null;
    }

    /**
     * Destroys any current view, creates a fresh one and re-registers the load callback on it. It
     * then runs onCreate with the saved state and onDestroy, which resumes the view, before
     * reporting ready. onMapReadyListener must not be null. Listeners set earlier stay attached to
     * the old view's map.
     */
    @Override
    public void initialize(Bundle savedInstanceState, MapReadyListener onMapReadyListener) {
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = new MapView(context);
        registerMapLoadedCallback();

        onCreate(savedInstanceState);
        onDestroy();
        onMapReadyListener.onMapReady();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores from the nested bundle written under the same key by onSaveInstanceState; with
        // no saved state the view is created from null.
        Bundle mapViewSavedInstanceState = savedInstanceState != null ?
                savedInstanceState.getBundle("baidu_map_view_bundle_key") : null;

        mapView.onCreate(context, mapViewSavedInstanceState);
    }

    /**
     * Forwards to the view's onResume; initialize calls this to resume the view it has just
     * created.
     */
    @Override
    public void onDestroy() {
        mapView.onResume();
    }

    /**
     * Forwards to the view's onPause.
     */
    @Override
    public void onStop() {
        mapView.onPause();
    }

    /**
     * Forwards to the view's onDestroy; onPause relies on this to destroy the view before dropping
     * it.
     */
    @Override
    public void onLowMemory() {
        mapView.onDestroy();
    }

    /**
     * Reuses a nested bundle already present under the key, or creates and stores one first, so
     * the view writes into its own bundle and leaves outState's other entries alone.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle mapViewSaveInstanceState = outState.getBundle("baidu_map_view_bundle_key");
        if (mapViewSaveInstanceState == null) {
            mapViewSaveInstanceState = new Bundle();
            outState.putBundle("baidu_map_view_bundle_key", mapViewSaveInstanceState);
        }
        mapView.onSaveInstanceState(mapViewSaveInstanceState);
    }

    /**
     * Stores the listener that the map-loaded callback invokes through onCancel.
     */
    @Override
    public void setOnMarkerDragListener(CancelListener onMapLoadedListener) {
        mapLoadedListener = onMapLoadedListener;
    }

    /**
     * Both start callbacks do nothing. Each intermediate status change is reported as
     * onCameraChangeStart, and the final status as onCameraChangeFinish, each converted through
     * BaiduConverter.
     */
    @Override
    public void setOnCameraChangeListener2(final CameraChangeListener listener) {
        getBaiduMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                if (listener != null) {
                    listener.onCameraChangeStart(BaiduConverter.toCameraPosition(mapStatus));
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (listener != null) {
                    listener.onCameraChangeFinish(BaiduConverter.toCameraPosition(mapStatus));
                }
            }
        });
    }

    /**
     * Plain map taps and POI taps both reach the listener as onMapClick; a POI tap reports the
     * POI's own position rather than the touch point.
     */
    @Override
    public void setOnMarkerClickListener2(final MapClickListener onMapClickListener) {
        getBaiduMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (onMapClickListener != null) {
                    onMapClickListener.onMapClick(BaiduConverter.toMapPoint(latLng));
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                if (onMapClickListener != null) {
                    onMapClickListener.onMapClick(BaiduConverter.toMapPoint(mapPoi.getPosition()));
                }
                return true;
            }
        });
    }

    @Override
    public void setOnMapLongClickListener(final LongPressListener listener) {
        getBaiduMap().setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if (listener != null) {
                    listener.onLongPress(BaiduConverter.toMapPoint(latLng));
                }
            }
        });
    }

    /**
     * drawInfoWindow's view click handler reads this field when clicked, so changing it also
     * affects info windows already on screen.
     */
    @Override
    public void setOnInfoWindowClickListener(InfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    /**
     * Reads the current target directly and tags it with Baidu's coordinate type without any
     * conversion.
     */
    @Override
    public MapPoint getCenter() {
        LatLng latLng = getBaiduMap().getMapStatus().target;
        return new MapPoint(latLng.latitude, latLng.longitude, MapType.BAIDU.getCoordinateType());
    }

    /**
     * Copies the point into Baidu's coordinate type, builds a status from the current one with
     * only the target replaced, and animates to it, so zoom, rotate and overlook are kept.
     */
    @Override
    public void setCenter(MapPoint center) {
        MapPoint p = center.copy(MapType.BAIDU.getCoordinateType());
        LatLng latLng = new LatLng(p.getLatitude(), p.getLongitude());
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder(getBaiduMap().getMapStatus()).target(latLng).build());
        getBaiduMap().animateMapStatus(update);
    }

    /**
     * Falls back to 16 when the map has no status yet; otherwise converts Baidu's zoom into the
     * library's standard scale through ZoomConverter.
     */
    @Override
    public float getZoomLevel() {
        MapStatus status = getBaiduMap().getMapStatus();
        return status == null ?
                16.0F :
                ZoomConverter.toStandardZoom(status.zoom, MapType.BAIDU);
    }

    /**
     * Converts the standard zoom into Baidu's scale and animates to a status that differs only in
     * zoom.
     */
    @Override
    public void setZoomLevel(float zoomLevel) {
        float zoom = ZoomConverter.fromStandardZoom(zoomLevel, MapType.BAIDU);
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder(getBaiduMap().getMapStatus()).zoom(zoom).build());

        getBaiduMap().animateMapStatus(update);
    }

    /**
     * Animates one zoom-out step from the current level.
     */
    @Override
    public void onStart() {
        MapStatusUpdate update = MapStatusUpdateFactory.zoomOut();
        getBaiduMap().animateMapStatus(update);
    }

    /**
     * Animates one zoom-in step from the current level.
     */
    @Override
    public void clear2() {
        MapStatusUpdate update = MapStatusUpdateFactory.zoomIn();
        getBaiduMap().animateMapStatus(update);
    }

    @Override
    public float getMaxZoom() {
        return ZoomConverter.toStandardZoom(getBaiduMap().getMaxZoomLevel(), MapType.BAIDU);
    }

    @Override
    public float getMinZoom() {
        return ZoomConverter.toStandardZoom(getBaiduMap().getMinZoomLevel(), MapType.BAIDU);
    }

    /**
     * The value reported as rotation comes from the status's overlook field through
     * invertOverlook; setRotation writes overlook the reverse way through invertRotation.
     */
    @Override
    public float getRotation() {
        return BaiduConverter.invertOverlook(getBaiduMap().getMapStatus().overlook);
    }

    @Override
    public void setRotation(float rotate) {
        float overlook = BaiduConverter.invertRotation(rotate);
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder(getBaiduMap().getMapStatus()).overlook(overlook).build());
        getBaiduMap().animateMapStatus(update);
    }

    /**
     * The value reported as tilt is the status's rotate field, read and written by setTilt without
     * conversion.
     */
    @Override
    public float getTilt() {
        return getBaiduMap().getMapStatus().rotate;
    }

    @Override
    public void setTilt(float tilt) {
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder(getBaiduMap().getMapStatus()).rotate(tilt).build());
        getBaiduMap().animateMapStatus(update);
    }

    /**
     * Reads the status without a null check, unlike moveCamera2. Rotate is copied as-is, zoom goes
     * through ZoomConverter, and overlook through invertOverlook.
     */
    @Override
    public CameraPosition getCameraPosition2() {
        MapStatus status = getBaiduMap().getMapStatus();
        CameraPosition position = new CameraPosition();
        position.setPosition(
                new MapPoint(status.target.latitude, status.target.longitude, MapType.BAIDU.getCoordinateType()));
        position.setRotate(status.rotate);
        position.setZoom(ZoomConverter.toStandardZoom(status.zoom, MapType.BAIDU));
        position.setOverlook(BaiduConverter.invertOverlook(status.overlook));

        return position;
    }

    /**
     * All values are converted before the status is checked. When the map has no status the move
     * is skipped; otherwise it applies at once through setMapStatus with no animation.
     */
    @Override
    public void moveCamera2(CameraPosition cameraPosition) {
        MapPoint p = cameraPosition.getPosition().copy(MapType.BAIDU.getCoordinateType());
        float overlook = BaiduConverter.invertRotation(cameraPosition.getOverlook());
        float zoom = ZoomConverter.fromStandardZoom(cameraPosition.getZoom(), MapType.BAIDU);
        LatLng latLng = new LatLng(p.getLatitude(), p.getLongitude());

        if (getBaiduMap().getMapStatus() != null) {
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(
                    new MapStatus.Builder(getBaiduMap().getMapStatus())
                            .target(latLng)
                            .rotate(cameraPosition.getRotate())
                            .zoom(zoom)
                            .overlook(overlook)
                            .build());
            getBaiduMap().setMapStatus(update);
        }
    }

    /**
     * Toggles the view's zoom controls.
     */
    @Override
    public void setBuildingsEnabled(boolean flag) {
        mapView.showZoomControls(flag);
    }

    /**
     * Each flag pair from here through setMyLocationEnabled reads and writes one UiSettings
     * gesture switch: traffic maps to scroll, compass to rotate, indoor to overlooking, and
     * my-location to zoom gestures.
     */
    @Override
    public boolean isTrafficEnabled() {
        return getBaiduMap().getUiSettings().isScrollGesturesEnabled();
    }

    @Override
    public void setTrafficEnabled(boolean flag) {
        getBaiduMap().getUiSettings().setScrollGesturesEnabled(flag);
    }

    @Override
    public boolean isCompassEnabled() {
        return getBaiduMap().getUiSettings().isRotateGesturesEnabled();
    }

    @Override
    public void setCompassEnabled(boolean flag) {
        getBaiduMap().getUiSettings().setRotateGesturesEnabled(flag);
    }

    @Override
    public boolean isIndoorEnabled() {
        return getBaiduMap().getUiSettings().isOverlookingGesturesEnabled();
    }

    @Override
    public void setIndoorEnabled(boolean flag) {
        getBaiduMap().getUiSettings().setOverlookingGesturesEnabled(flag);
    }

    @Override
    public boolean isMyLocationEnabled() {
        return getBaiduMap().getUiSettings().isZoomGesturesEnabled();
    }

    @Override
    public void setMyLocationEnabled(boolean flag) {
        getBaiduMap().getUiSettings().setZoomGesturesEnabled(flag);
    }

    /**
     * Requests a snapshot of the current map; the bitmap reaches the listener later, when the SDK
     * invokes the callback.
     */
    @Override
    public void search(String filePath, final BitmapLoadListener listener) {
        getBaiduMap().snapshot(new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                if (listener != null) {
                    listener.onBitmapLoaded(bitmap);
                }
            }
        });
    }

    /**
     * Registers the Baidu marker click handler. A raw marker with no tracked entity returns false
     * and changes nothing. For a tracked marker, the listener decides the return value, and the
     * marker becomes selectedMarker even when no listener is set.
     */
    @Override
    public void setOnMapLoadedListener2(final MarkerClickListener listener) {
        getBaiduMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                boolean handled = false;
                MapMarker srcMarker = findMarkerEntity(marker);
                if (listener != null && srcMarker != null) {
                    handled = listener.onMarkerClick(srcMarker);
                }

                if (srcMarker != null) {
                    selectedMarker = srcMarker;
                }

                return handled;
            }
        });
    }

    @Override
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    /**
     * Drawing precedes tracking. Adding the same entity twice draws a second overlay, overwrites
     * the stored raw reference and lists the entity twice.
     */
    @Override
    public void addOverlay2(MapMarker mapMarker) {
        drawMarker(mapMarker);
        markers.add(mapMarker);
    }

    @Override
    public boolean containsOverlay(MapMarker overlay) {
        return markers.contains(overlay);
    }

    /**
     * Places a marker at the entity's position copied into Baidu's coordinate type, then stores
     * the returned overlay on the entity. If the entity's info-window flag is set, its window is
     * drawn as well, which hides any window shown before it.
     */
    private void drawMarker(MapMarker marker) {
        MapPoint p = marker.getMapPoint().copy(MapType.BAIDU.getCoordinateType());
        double latitude = p.getLatitude();
        double longitude = p.getLongitude();
        LatLng position = new LatLng(latitude, longitude);

        OverlayOptions overlayOptions = new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(marker.getIcon()))
                .anchor(marker.getAnchorX(), marker.getAnchorY())
                .title(marker.getTitle())
                .zIndex(marker.getZIndex());

        Overlay rawMarker = getBaiduMap().addOverlay(overlayOptions);
        marker.setRawMarker(MapType.BAIDU, rawMarker);

        if (marker.isInfoWindowVisible()) {
            drawInfoWindow(marker);
        }
    }

    @Override
    public void removeOverlay(MapMarker marker) {
        eraseMarker(marker);
        markers.remove(marker);
    }

    /**
     * Clears the raw reference after removing it, so a second call for the same entity does
     * nothing.
     */
    private void eraseMarker(MapMarker marker) {
        Overlay rawMarker = (Overlay) marker.getRawMarker(MapType.BAIDU);
        if(rawMarker != null){
            rawMarker.remove();
            marker.setRawMarker(MapType.BAIDU, null);
        }
    }

    /**
     * Returns the live tracking list; callers changing it change what the adapter tracks.
     */
    @Override
    public List<MapMarker> getOverlays() {
        return markers;
    }

    /**
     * Hides any info window first, then erases every marker and empties the list; the raw
     * references of all tracked markers end up null.
     */
    @Override
    public void zoomIn() {
        zoomOut();

        for (MapMarker marker: markers) {
            eraseMarker(marker);
        }
        markers.clear();
    }

    /**
     * Hides the Baidu info window and resets the selected marker's visibility flag, so no marker
     * stays flagged as showing a window.
     */
    @Override
    public void zoomOut() {
        getBaiduMap().hideInfoWindow();
        if (selectedMarker != null) {
            selectedMarker.setInfoWindowVisible(false);
            selectedMarker = null;
        }
    }

    /**
     * The marker must already be drawn, since its raw reference is cast and used without a null
     * check. setToTop raises it above the other overlays before its window is drawn.
     */
    @Override
    public void showInfoWindow2(MapMarker mapMarker) {
        Marker rawMarker = (Marker) mapMarker.getRawMarker(MapType.BAIDU);
        rawMarker.setToTop();
        mapMarker.setInfoWindowVisible(true);
        drawInfoWindow(mapMarker);
    }

    /**
     * Always hides the current window and moves the selection to this marker, even when no adapter
     * is set. In that case only the flags change and nothing is shown.
     */
    private void drawInfoWindow(final MapMarker srcMarker) {
        zoomOut();
        selectedMarker = srcMarker;
        srcMarker.setInfoWindowVisible(true);

        MapPoint p = srcMarker.getMapPoint().copy(MapType.BAIDU.getCoordinateType());
        double latitude = p.getLatitude();
        double longitude = p.getLongitude();
        LatLng position = new LatLng(latitude, longitude);

        if (infoWindowAdapter != null) {
            View infoWindow = infoWindowAdapter.getInfoWindow(srcMarker);
            // Shifts the window by the full icon height, so a 48-pixel-tall icon gives an offset
            // of -48.
            int offset = -srcMarker.getIcon().getHeight();

            InfoWindow baiduInfoWindow = new InfoWindow(infoWindow, position, offset);
            getBaiduMap().showInfoWindow(baiduInfoWindow);

            // The handler captures srcMarker and reads infoWindowClickListener only on click, so a
            // listener set after the window appears is still used.
            infoWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (infoWindowClickListener != null) {
                        infoWindowClickListener.onInfoWindowClick(srcMarker);
                    }
                }
            });
        }
    }

    /**
     * Splits the line into one Baidu polyline per texture, with textures sorted by their starting
     * point index. With 5 points and textures at indices 0 and 2, the first covers subList(0,
     * min(5, 2+1)) = points 0 to 2, and the last covers subList(2, 5) = points 2 to 4. The shared
     * point 2 keeps the segments joined. A line with fewer than two points is neither drawn nor
     * tracked.
     */
    @Override
    public void addMarker2(MapPolyline mapPolyline) {
        List<LatLng> allPoints = BaiduConverter.toLatLngList(mapPolyline.getPoints());
        int zIndex = mapPolyline.getZIndex();
        int count = allPoints.size();
        if (count >= 2) {
            List<OverlayItem> textures = mapPolyline.getTextures();
            OverlayLists.sortByIndex(textures);

            int amount = textures.size();
            for (int i = 0; i < amount; i++) {
                OverlayItem texture = textures.get(i);
                // A segment needs its start point and at least one more, so a texture starting
                // past count - 2 (index 4 or more with 5 points) is skipped.
                if (texture.getIndex() > count - 2) continue;

                List<LatLng> subPoints = allPoints.subList(texture.getIndex(),
                        i == amount - 1 ? count : Math.min(count, textures.get(i + 1).getIndex() + 1));

                PolylineOptions options = new PolylineOptions();
                applyLineStyle(options, subPoints, texture, zIndex);

                // A texture that is neither a ColorTexture nor a BitmapTexture keeps only the
                // shared width, dash and z-index settings.
                if (texture instanceof ColorTexture) {
                    applySolidStyle(options, (ColorTexture) texture);
                } else if (texture instanceof BitmapTexture) {
                    applyTextureStyle(options, (BitmapTexture) texture);
                }
                Overlay rawPolyline = getBaiduMap().addOverlay(options);
                mapPolyline.addRawPolyline(MapType.BAIDU, rawPolyline);
            }
            polylines.add(mapPolyline);
        }
    }

    /**
     * The z-index comes from the polyline, so all of its segments share it; width and dashing come
     * from each texture.
     */
    private void applyLineStyle(PolylineOptions options, List<LatLng> subPoints,
                                OverlayItem item, int zIndex) {
        options
                .points(subPoints)
                .width(item.getWidth())
                .dottedLine(item.isDotted())
                .zIndex(zIndex);
    }

    private void applySolidStyle(PolylineOptions options, ColorTexture texture) {
        options.color(texture.getColor());
    }

    private void applyTextureStyle(PolylineOptions options, BitmapTexture texture) {
        options.customTexture(BitmapDescriptorFactory.fromBitmap(texture.getBitmap()));
    }


    /**
     * Removes each raw segment from the map and from the entity's list through the iterator. The
     * entity leaves the tracking list only when it had a raw list for Baidu.
     */
    @Override
    public void removeMarker(MapPolyline mapPolyline) {
        List<Polyline> rawPolylines = mapPolyline.getRawPolylines(MapType.BAIDU);
        if (rawPolylines != null) {
            for (Iterator<Polyline> it = rawPolylines.iterator(); it.hasNext(); ) {
                Polyline next = it.next();
                next.remove();
                it.remove();
            }

            polylines.remove(mapPolyline);
        }
    }

    @Override
    public List<MapPolyline> getMarkers() {
        return polylines;
    }

    /**
     * Linear search by equals on the stored raw reference, returning the first match, or null for
     * an overlay that is not tracked.
     */
    private MapMarker findMarkerEntity(Marker rawMarker) {
        MapMarker sourceMarker = null;
        for (MapMarker item: markers) {
            if (rawMarker.equals(item.getRawMarker(MapType.BAIDU))) {
                sourceMarker = item;
                break;
            }
        }
        return sourceMarker;
    }

    /**
     * Redraws the marker as a new raw overlay, which also redraws its info window if its flag is
     * still set; list membership is unchanged.
     */
    @Override
    public void deselectMarker(MapMarker mapMarker) {
        eraseMarker(mapMarker);
        drawMarker(mapMarker);
    }

    /**
     * Erases every tracked polyline's segments, then stops tracking all of them.
     */
    @Override
    public void resetMap() {
        for (MapPolyline overlay: polylines) {
            erasePolyline(overlay);
        }
        polylines.clear();
    }

    /**
     * The local list is the entity's own raw list, not the adapter's field; it is emptied after
     * each segment leaves the map.
     */
    private void erasePolyline(MapPolyline overlay) {
        List<Polyline> polylines = overlay.getRawPolylines(MapType.BAIDU);
        if (polylines == null) {
            return;
        }
        for (Polyline polyline: polylines) {
            polyline.remove();
        }
        polylines.clear();
    }

    /**
     * Only circles and polygons are drawn, but every graph is tracked, so any other graph type is
     * listed without a raw overlay.
     */
    @Override
    public void addGraph(MapGraph graph) {
        if (graph instanceof MapCircle) {
            drawCircle((MapCircle) graph);
        } else if (graph instanceof MapPolygon) {
            drawPolygon((MapPolygon) graph);
        }
        graphs.add(graph);
    }

    /**
     * The radius is cast to int, so 12.9 becomes 12.
     */
    private void drawCircle(MapCircle overlay) {
        LatLng center = BaiduConverter.toLatLng(overlay.getCenter());
        CircleOptions options = new CircleOptions()
                .zIndex(overlay.getZIndex())
                .fillColor(overlay.getFillColor())
                .stroke(new Stroke(overlay.getStrokeWidth(), overlay.getStrokeColor()))
                .center(center)
                .radius((int) overlay.getRadius());

        Overlay rawOverlay = getBaiduMap().addOverlay(options);
        overlay.setRawGraph(MapType.BAIDU, rawOverlay);
    }

    private void drawPolygon(MapPolygon overlay) {
        List<LatLng> points = BaiduConverter.toLatLngList(overlay.getPoints());
        PolygonOptions options = new PolygonOptions()
                .zIndex(overlay.getZIndex())
                .fillColor(overlay.getFillColor())
                .stroke(new Stroke(overlay.getStrokeWidth(), overlay.getStrokeColor()))
                .points(points);

        Overlay rawOverlay = getBaiduMap().addOverlay(options);
        overlay.setRawGraph(MapType.BAIDU, rawOverlay);
    }

    /**
     * The graph leaves the tracking list even when it had no raw overlay to remove.
     */
    @Override
    public void removeGraph(MapGraph graph) {
        Overlay rawOverlay = (Overlay) graph.getRawGraph(MapType.BAIDU);
        if (rawOverlay != null) {
            rawOverlay.remove();
        }

        graphs.remove(graph);
    }

    @Override
    public List<MapGraph> getPolylines() {
        return graphs;
    }

    /**
     * Removes each tracked graph from the map, then empties the list.
     */
    @Override
    public void refresh() {
        // iterate over a copy, removeOverlay also removes from graphs
        for (MapGraph graph : new ArrayList<MapGraph>(graphs)) {
            removeGraph(graph);
        }
        graphs.clear();
    }

    /**
     * Fits the camera to the bounding box of all the points with an animation; a null list leaves
     * the camera unchanged.
     */
    @Override
    public void drawPath(List<MapPoint> pointList, int padding) {
        if (pointList != null) {
            List<LatLng> allPoints = BaiduConverter.toLatLngList(pointList);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : allPoints) {
                builder.include(latLng);
            }
            LatLngBounds bounds = builder.build();
            getBaiduMap().animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }

}
