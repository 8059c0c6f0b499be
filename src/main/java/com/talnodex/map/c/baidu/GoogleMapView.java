/*
 * Wraps a library MapView set to the Google map type behind the MapEngine interface, converting
 * app points (MapPoint2) to library types through MapDataConverter. Markers added through
 * addMarkerToMap are remembered in markerMap, so library events that carry a MapMarker can be
 * turned back into a MapPoint2 before they reach the MarkerCallback. setMarkerCallback wires all
 * map listeners at once. The host must forward its lifecycle in order: restoreState, then onResume
 * and onPause, then saveState, then destroy. Some operations hand their work to
 * ThreadUtils.runOnMainThread, while others touch the map on the caller's thread.
 */
package com.talnodex.map.c.baidu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.talnodex.lib_map.InfoWindowAdapter;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.graph.MapCircle;
import com.talnodex.lib_map.entity.overlay.MapPolyline;
import com.talnodex.lib_map.listener.BitmapLoadListener;
import com.talnodex.lib_map.listener.CameraChangeListener;
import com.talnodex.lib_map.listener.CancelListener;
import com.talnodex.lib_map.listener.InfoWindowClickListener;
import com.talnodex.lib_map.listener.MarkerClickListener;
import com.talnodex.map.engine.MapEngine;
import com.talnodex.map.controller.MarkerCallback;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.map.model.overlay.OverlayHolder;
import com.talnodex.map.model2.MapDisplayOptions;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.BitmapUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleMapView implements MapEngine {
    private final View rootView;
    private final MapView mapView;
    /**
     * Marker whose info window was last requested by the map. hideInfoMarker uses it to decide
     * whether there is a window to hide.
     */
    private MapMarker infoMarker;
    private MapPolyline polyline;
    /**
     * Links each app point to the library marker made from it. Both lookups scan this map and
     * compare with equals.
     */
    private Map<MapPoint2, MapMarker> markerMap;
    private MarkerCallback callback;
    private List<MapPolyline> polylines;
    /**
     * The circle drawn by hideMarker. It is kept so the next call can remove it before drawing a
     * new one.
     */
    private MapCircle circle;

    /**
     * Fixed zoom used by setMarkerSelected, and the starting value of the zoom field.
     */
    private float zoom = ZOOM;

    private static final float ZOOM = 17.f;

    /**
     * Inflates the map layout and locates its MapView. Only markerMap is created here, so callback
     * stays null until setMarkerCallback is called.
     */
    public GoogleMapView(Context context) {
        rootView = View.inflate(context, R.layout.view_google_map, null);
        mapView = (MapView) rootView.findViewById(R.id.mv_map);
        mapView.setMapType(MapType.GOOGLE);
        mapView.setZoomControlsEnabled(false);
        markerMap = new HashMap<>();
    }

    /**
     * Stores the callback for setStyle and installs every map listener. The listeners capture the
     * parameter rather than the field, so calling this again replaces all of them. Each listener
     * checks for null, which lets a null callback act as a silent no-op.
     */
    @Override
    public void setMarkerCallback(final MarkerCallback markerCallback) {
        callback = markerCallback;
        mapView.setMapLoadListener(new CancelListener() {
            @Override
            public void onCancel() {
                if (markerCallback != null) {
                    markerCallback.onMapReady();
                }
            }
        });
        // Converts the camera target at the start of a move and at its end. Each is passed to a
        // separate callback method.
        mapView.setCameraMoveListener(new CameraChangeListener() {
            @Override
            public void onCameraChangeStart(CameraPosition cameraPosition) {
                if (markerCallback != null) {
                    markerCallback.onMarkerRemoved(MapDataConverter.fromCameraPosition(cameraPosition));
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (markerCallback != null) {
                    markerCallback.onMarkerAdded(MapDataConverter.fromCameraPosition(cameraPosition));
                }
            }
        });
        // Records the marker before asking the callback for a view. If the marker is absent from
        // markerMap, findPoint hands the callback a null point.
        mapView.setInfoWindowInflater(new InfoWindowAdapter() {
            @Override
            public View getInfoWindow(MapMarker mapMarker) {
                infoMarker = mapMarker;
                if (markerCallback != null) {
                    return markerCallback.getInfoWindow(findPoint(mapMarker));
                }
                return null;
            }
        });
        // Returning false when no callback is set tells the map the click was not consumed.
        mapView.setMarkerClickListener(new MarkerClickListener() {
            @Override
            public boolean onMarkerClick(MapMarker mapMarker) {
                if (markerCallback != null) {
                    return markerCallback.onMarkerClick(findPoint(mapMarker));
                }
                return false;
            }
        });
        mapView.setInfoWindowClickListener(new InfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(MapMarker mapMarker) {
                if (markerCallback != null) {
                    markerCallback.onInfoWindowClick(findPoint(mapMarker));
                }
            }
        });
    }

    /**
     * Forwards to MapView.onCreate, so this must run before the other lifecycle calls.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void saveState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Requests a snapshot tied to the style string, then saves the bitmap with that same string as
     * the second argument. Whether the save succeeded is passed to setInteractive on the callback
     * current at that moment.
     */
    @Override
    public void setStyle(final String style) {
        mapView.snapshot(style, new BitmapLoadListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                boolean saveSuccess = BitmapUtils.saveBitmapToFile(bitmap, style);
                if (callback != null) {
                    callback.setInteractive(saveSuccess);
                }
            }
        });
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setZoom(float zoom) {
        mapView.setZoom(zoom);
    }

    /**
     * Moves the map position to the point on the main thread. No marker is created and markerMap
     * is not changed.
     */
    @Override
    public void addMarker(final MapPoint2 startPoint) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mapView.setPosition(MapDataConverter.toMapPoint(startPoint));
            }
        });
    }

    /**
     * Always uses the fixed zoom of 17 and ignores fromUser. animateMarker below takes the zoom as
     * an argument instead.
     */
    @Override
    public void setMarkerSelected(final MapPoint2 point, boolean fromUser) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mapView.moveTo(MapDataConverter.toMapPoint(point), ZOOM);
            }
        });
    }

    @Override
    public void animateMarker(final MapPoint2 point, final float zoom, boolean fromUser) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mapView.moveTo(MapDataConverter.toMapPoint(point), zoom);
            }
        });
    }

    /**
     * Fits the camera to the converted points with the given index, then notifies the callback
     * with onMapClosed. A null list becomes an empty list in the converter.
     */
    @Override
    public void addMarkersAt(List<MapPoint2> points, int index) {
        List<MapPoint> mapPoints = MapDataConverter.toMapPoints(points);
        mapView.zoomToSpan(mapPoints, index);
        if (callback != null) {
            callback.onMapClosed();
        }
    }

    @Override
    public void removeMarker(MapPoint2 marker) {
        addMarkerToMap(marker);
    }

    @Override
    public void showInfoWindow(MapPoint2 locationDetail) {
        addMarkerToMap(locationDetail);
    }

    /**
     * Does nothing for points never registered. applyMarkerData first resets the anchors from the
     * point, and the two setters after it override those values, so this order must stay.
     */
    @Override
    public void setMarkerAnchor(MapPoint2 point1, float anchorX, float anchorY) {
        MapMarker marker = findMarker(point1);
        if (marker != null) {
            MapDataConverter.applyMarkerData(marker, point1);
            marker.setAnchorX(anchorX);
            marker.setAnchorY(anchorY);
            mapView.updateMarker(marker);
        }
    }

    /**
     * Clears the map's overlays before redrawing both points. markerMap is not cleared, so entries
     * from earlier markers stay in it.
     */
    @Override
    public void linkPoints(final MapPoint2 from, final MapPoint2 to) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mapView.clearOverlays();
                addMarkerToMap(from);
                addMarkerToMap(to);
            }
        });
    }

    @Override
    public void addMarkers(List<MapPoint2> markers) {
        if (markers != null) {
            for (MapPoint2 marker : markers) {
                addMarkerToMap(marker);
            }
        }
    }

    /**
     * Registers the point before the marker is shown. A point equal to an earlier key replaces
     * that mapping, and findPoint then returns the point only for the newest marker.
     */
    public void addMarkerToMap(MapPoint2 marker) {
        MapMarker mapMarker = MapDataConverter.toMarker(marker);
        putMarker(marker, mapMarker);
        mapView.addMarker(mapMarker);
    }

    /**
     * Acts only when both points are non-null, and then only point2 is passed on.
     */
    @Override
    public void unlinkPoints(MapPoint2 point1, MapPoint2 point2) {
        if (point1 != null && point2 != null) {
            removeMarker(point2);
        }
    }

    /**
     * Hides any open info window first. The new marker is not put in markerMap, so clicks on it
     * reach the callback with a null point.
     */
    @Override
    public void updateMarker(MapPoint2 locationDetail) {
        hideInfoMarker();
        mapView.addMarker(MapDataConverter.toMarker(locationDetail));
    }

    public void hideInfoMarker() {
        if (infoMarker != null) {
            mapView.hideInfoWindow();
            infoMarker = null;
        }
    }

    @Override
    public void refresh() {
        mapView.refresh();
    }

    /**
     * Replaces all existing polylines with one polyline for each option, built in order by the
     * converter.
     */
    @Override
    public void addOverlays(MapDisplayOptions... options) {
        mapView.clearPolylines();
        mapView.addPolylines(MapDataConverter.toPolylineOptionsList(options));
    }

    /**
     * Removes the tracked single polyline and polyline list when present and resets both, leaving
     * other overlays in place.
     */
    @Override
    public void clear() {
        if (polyline != null) {
            mapView.removePolyline(polyline);
            polyline = null;
        }
        if (!CollectionUtils.isEmpty(polylines)) {
            mapView.removePolylines(polylines);
            polylines.clear();
        }
    }

    @Override
    public void destroy() {
        mapView.onDestroy();
    }

    /**
     * Keeps at most one such circle on the map by removing the previous one first. The new circle
     * uses a fixed radius and fixed colours at the given point, in Google coordinates.
     */
    @Override
    public void hideMarker(MapPoint2 hidePoint) {
        if (circle != null) {
            mapView.removeOverlay(circle);
        }

        MapPoint hiddenMarker = new MapPoint(hidePoint.getLatitude(), hidePoint.getLongitude(), MapType.GOOGLE.getCoordinateType());
        circle = new MapCircle(hiddenMarker, 60.0);
        circle.setFillColor(0x90bce4ff);
        circle.setStrokeWidth(3);
        circle.setStrokeColor(Color.argb(35, 1, 1, 1));
        mapView.addOverlay(circle);
    }

    /**
     * addCircle and addCircleArea differ only in stroke and fill colour. Each returns an
     * OverlayHolder wrapping the new circle.
     */
    @Override
    public OverlayHolder addCircle(MapPoint2 point, double radius) {
        MapCircle mapCircle = new MapCircle(MapDataConverter.toMapPoint(point), radius);
        mapCircle.setStrokeColor(0xff77c5f5);
        mapCircle.setFillColor(0x3377c5f5);
        mapCircle.setStrokeWidth(2);
        mapView.addOverlay(mapCircle);
        return new OverlayHolder(mapCircle);
    }

    @Override
    public OverlayHolder addCircleArea(MapPoint2 point, double radius) {
        MapCircle mapCircle = new MapCircle(MapDataConverter.toMapPoint(point), radius);
        mapCircle.setStrokeColor(0xffea4144);
        mapCircle.setFillColor(0x33ea4144);
        mapCircle.setStrokeWidth(2);
        mapView.addOverlay(mapCircle);
        return new OverlayHolder(mapCircle);
    }

    @Override
    public float getZoomLevel() {
        return mapView.getZoom();
    }

    @Override
    public float getMaxZoomLevel() {
        return mapView.getMaxZoomLevel();
    }

    /**
     * Only disables gestures. Releasing the map itself is left to destroy.
     */
    @Override
    public void recycle() {
        mapView.setAllGestureEnable(false);
    }

    private void putMarker(MapPoint2 mapPoint2, MapMarker mapMarker) {
        markerMap.put(mapPoint2, mapMarker);
    }

    /**
     * Finds a marker by a linear scan with equals, returning null when no key matches.
     */
    private MapMarker findMarker(MapPoint2 mapPoint2) {
        for (Map.Entry<MapPoint2, MapMarker> entry : markerMap.entrySet()) {
            MapPoint2 key = entry.getKey();
            MapMarker value = entry.getValue();
            if (key.equals(mapPoint2)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Reverse lookup by marker equality. It returns null for markers that were never registered.
     */
    private MapPoint2 findPoint(MapMarker mapMarker) {
        for (Map.Entry<MapPoint2, MapMarker> entry : markerMap.entrySet()) {
            MapPoint2 key = entry.getKey();
            MapMarker value = entry.getValue();
            if (value.equals(mapMarker)) {
                return key;
            }
        }
        return null;
    }
}
