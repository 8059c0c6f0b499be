/*
 * Adapts the Baidu map SDK to the MapEngine interface. The constructor builds a MapView with zoom
 * controls turned off, and restoreState later binds its BaiduMap, so restoreState must run before
 * any drawing or camera method has an effect. Until then the map field is null, and every such
 * method does nothing; the same holds after destroy. Camera moves read scaled x/y values, while
 * overlays read getLatitude/getLongitude. Several methods call BaiduMap.clear(), so they wipe
 * every overlay the other methods drew.
 */
package com.talnodex.map.c.baidu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.log.Logs;
import com.talnodex.map.controller.MarkerCallback;
import com.talnodex.map.engine.MapEngine;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.map.model2.MapDisplayOptions;
import com.talnodex.map.model.overlay.OverlayHolder;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class BaiduMapRenderer implements BaiduMap.SnapshotReadyCallback, MapEngine {
    private String logTag = "BaiduRenderer";
    private volatile MapView mapView;
    private float defaultZoom = 17;
    /**
     * Null until initMap binds it and null again after destroy. Each drawing method checks it
     * first instead of throwing.
     */
    private volatile BaiduMap baiduMap;
    private MarkerCallback callback;

    static {
        SDKInitializer.initialize(SOSApplication.getAppContext());
    }

    /**
     * Only the view is created here. The BaiduMap is not fetched until restoreState calls initMap.
     */
    public BaiduMapRenderer(Context context) {
        BaiduMapOptions bo = new BaiduMapOptions();
        bo.zoomControlsEnabled(false);
        mapView = new MapView(context, bo);
    }

    /**
     * Binds the map only on the first call, so repeated restoreState calls do not register the
     * click listener again. The listener returns false, so marker clicks are not reported as
     * consumed. The current zoom is read from the map status only to log it.
     */
    private void initMap() {
        if (this.baiduMap == null) {
            this.baiduMap = this.mapView.getMap();
            this.baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return false;
                }
            });

            MapStatus status = this.baiduMap.getMapStatus();
            float currentZoom = status.zoom;
            Logs.debug(logTag, ResourceHelper.getString2(R.string.dangqianditudesuofangjibie) + currentZoom);

        }
    }

    @Override
    public void setMarkerCallback(MarkerCallback callback) {
        this.callback = callback;
    }

    /**
     * Order matters here. The view's onCreate gets the saved bundle first, then initMap binds the
     * map, and only then is onMapReady sent. A callback set after this call never receives
     * onMapReady.
     */
    @Override
    public void restoreState(Bundle bundle) {
        if (this.mapView != null) {
            mapView.onCreate(this.mapView.getContext(), bundle);
        }
        initMap();
        if (this.callback != null) {
            this.callback.onMapReady();
        }
    }

    @Override
    public void onPause() {
        if (this.mapView != null) {
            this.mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (this.mapView != null) {
            this.mapView.onResume();
        }
    }

    @Override
    public void saveState(Bundle bundle) {
        if (this.mapView != null) {
            this.mapView.onSaveInstanceState(bundle);
        }
    }

    /**
     * The style id is ignored. The only effect is a snapshot request whose result onSnapshotReady
     * discards.
     */
    @Override
    public void setStyle(String styleId) {
        if (this.baiduMap != null) {
            this.baiduMap.snapshot(this);
        }
    }


    @Override
    public void onSnapshotReady(Bitmap bitmap) {
    }

    @Override
    public View getView() {
        return this.mapView;
    }

    /**
     * Returns -1 when the map is not bound or has no UiSettings. Otherwise it returns the zoom
     * from the live map status.
     */
    @Override
    public float getZoomLevel() {
        if (baiduMap != null) {
            UiSettings uiSettings = baiduMap.getUiSettings();
            if (uiSettings != null) {
                MapStatus status = this.baiduMap.getMapStatus();
                return status.zoom;
            }

        }
        return -1f;
    }

    @Override
    public float getMaxZoomLevel() {
        return -1f;
    }

    @Override
    public void recycle() {
    }

    /**
     * zoomBy is relative: the argument is added to the current level rather than set. For example,
     * from zoom 15 a value of 2 animates to 17, and -1 animates to 14. SDK exceptions are printed
     * and swallowed.
     */
    @Override
    public void setZoom(float mapZoom) {
        if (this.baiduMap != null) {
            try {
                MapStatusUpdate status = MapStatusUpdateFactory.zoomBy(mapZoom);
                baiduMap.animateMapStatus(status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Removes every overlay on the map, including circles and the start/end markers.
     */
    @Override
    public void refresh() {
        if (this.baiduMap != null) {
            this.baiduMap.clear();
        }
    }

    /**
     * Despite the name, no overlay is added. The camera only animates to the point at defaultZoom.
     * For example, x = 11640000 and y = 3990000 center on latitude 39.9, longitude 116.4.
     */
    @Override
    public void addMarker(MapPoint2 point) {
        if (this.baiduMap != null) {
            try {
                // x/y hold coordinates scaled by 100000
                LatLng center = new LatLng(point.getY() / 100000d, point.getX() / 100000d);
                MapStatus mapStatus = new MapStatus.Builder()
                        .target(center)
                        .zoom(defaultZoom)
                        .build();
                MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
                this.baiduMap.animateMapStatus(update);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void removeMarker(MapPoint2 point) {

    }

    /**
     * Clears all overlays first, so only this one marker is left. Its icon always comes from
     * getBitmapRes, not from resolveIcon.
     */
    @Override
    public void showInfoWindow(MapPoint2 point) {
        if (this.baiduMap != null) {
            this.baiduMap.clear();

            LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(point.getBitmapRes());
            OverlayOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmap);
            this.baiduMap.addOverlay(option);
        }

    }

    @Override
    public void setMarkerAnchor(MapPoint2 point, float anchorU, float anchorV) {

    }

    /**
     * isSelected is not read. The call does the same camera move as addMarker: center on the
     * scaled x/y at defaultZoom.
     */
    @Override
    public void setMarkerSelected(MapPoint2 point, boolean isSelected) {
        if (this.baiduMap != null) {
            try {
                LatLng center = new LatLng(point.getY() / 100000d, point.getX() / 100000d);
                MapStatus mapStatus = new MapStatus.Builder()
                        .target(center)
                        .zoom(defaultZoom)
                        .build();
                MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
                this.baiduMap.animateMapStatus(update);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Pans to the scaled point and keeps the current zoom. The zoom and isLand arguments are not
     * read.
     */
    @Override
    public void animateMarker(MapPoint2 point, float zoom, boolean isLand) {
        if (this.baiduMap != null) {
            try {
                LatLng center = new LatLng(point.getY() / 100000d, point.getX() / 100000d);
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(center);
                this.baiduMap.animateMapStatus(update);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Replaces the whole overlay set. It clears the map, then adds one marker per point. An empty
     * list leaves the map blank.
     */
    @Override
    public void addMarkers(List<MapPoint2> markers) {

        if (this.baiduMap != null) {
            this.baiduMap.clear();

            for (MapPoint2 point : markers) {
                LatLng center = new LatLng(point.getLatitude(), point.getLongitude());
                OverlayOptions option = new MarkerOptions()
                        .position(center)
                        .icon(resolveIcon(point));
                this.baiduMap.addOverlay(option);
            }
        }
    }

    /**
     * Picks the icon source in a fixed priority: a view, then a bitmap, then a nonzero resource
     * id. If none is set, it falls back to the default location drawable.
     */
    private BitmapDescriptor resolveIcon(MapPoint2 point) {
        if (point.getResView() != null) {
            return BitmapDescriptorFactory.fromView(point.getResView());
        } else if (point.getBitmap() != null) {
            return BitmapDescriptorFactory.fromBitmap(point.getBitmap());
        } else if (point.getBitmapRes() != 0) {
            return BitmapDescriptorFactory.fromResource(point.getBitmapRes());
        }
        return BitmapDescriptorFactory.fromResource(R.drawable.location_poi_loc);
    }

    /**
     * Only moves the camera; no markers are drawn. The bounds span every point, and the fit area
     * is the measured view size minus padding on each axis. For example, a 1080x1920 view with
     * padding 100 fits the bounds into 980x1820.
     */
    @Override
    public void addMarkersAt(List<MapPoint2> markers, int padding) {
        if (this.baiduMap == null || this.mapView == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MapPoint2 point : markers) {
            builder.include(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        LatLngBounds bounds = builder.build();
        Logs.info(logTag,"moveByBounds width = " + (mapView.getMeasuredWidth() - padding) +", height = "+ (mapView.getMeasuredHeight() - padding));
        Logs.info(logTag,"moveByBounds width = " + (mapView.getWidth() - padding) +", height = "+ (mapView.getHeight() - padding));
        this.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, mapView.getMeasuredWidth() - padding,
                mapView.getMeasuredHeight() - padding));
        // Asks the view to redraw from any thread after the animated camera change.
        this.mapView.postInvalidate();
    }

    @Override
    public void addOverlays(MapDisplayOptions... options) {

    }

    @Override
    public void updateMarker(MapPoint2 point) {

    }

    @Override
    public void clear() {

    }

    /**
     * Releases the view and drops both references. Afterwards getView returns null and every
     * guarded method returns early.
     */
    @Override
    public void destroy() {
        if (this.mapView != null) {
            this.mapView.onDestroy();
            this.mapView = null;
            this.baiduMap = null;
        }
    }


    /**
     * Hold the two overlays from the last linkPoints call, so the next call can remove exactly
     * those and leave other overlays in place.
     */
    private Overlay startMarker;
    private Overlay endMarker;

    /**
     * Removes the previous start and end markers, then adds new ones with resource icons. No line
     * is drawn between the points, and map.clear() elsewhere is not reflected in these fields.
     */
    @Override
    public void linkPoints(MapPoint2 start, MapPoint2 end) {
        if (this.baiduMap != null) {
            if (this.startMarker != null) {
                this.startMarker.remove();
                this.startMarker = null;
            }


            if (this.endMarker != null) {
                this.endMarker.remove();
                this.endMarker = null;
            }

            LatLng latLng = new LatLng(start.getLatitude(), start.getLongitude());
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(start.getBitmapRes());
            OverlayOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmap);
            startMarker = this.baiduMap.addOverlay(option);


            LatLng latLng1 = new LatLng(end.getLatitude(), end.getLongitude());
            BitmapDescriptor bitmap1 = BitmapDescriptorFactory
                    .fromResource(end.getBitmapRes());
            OverlayOptions option1 = new MarkerOptions()
                    .position(latLng1)
                    .icon(bitmap1);
            endMarker = this.baiduMap.addOverlay(option1);

        }

    }

    @Override
    public void unlinkPoints(MapPoint2 start, MapPoint2 end) {

    }

    /**
     * Despite the name, nothing is hidden. A translucent light-blue circle of fixed radius 60 is
     * added at the point and is not tracked for removal.
     */
    @Override
    public void hideMarker(MapPoint2 point) {
        if (this.baiduMap != null) {
            LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
            CircleOptions option = new CircleOptions().fillColor(0x3377c5f5).center(latLng).stroke(new Stroke(2, Color.parseColor("#77C5F5"))).radius(60);
            this.baiduMap.addOverlay(option);
        }
    }

    /**
     * The radius is truncated to int, so 150.9 becomes 150. The overlay is not kept, and the
     * method returns null whether or not the map is bound.
     */
    @Override
    public OverlayHolder addCircle(MapPoint2 point, double radius) {
        if (this.baiduMap != null) {
            LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
            CircleOptions option = new CircleOptions().fillColor(0x3377c5f5).center(latLng).stroke(new Stroke(2, Color.parseColor("#77C5F5"))).radius((int) radius);
            this.baiduMap.addOverlay(option);
        }
        return null;
    }

    /**
     * Same as addCircle but with a translucent red fill and red stroke. The radius is truncated to
     * int the same way, and the result is always null.
     */
    @Override
    public OverlayHolder addCircleArea(MapPoint2 point, double radius) {
        if (this.baiduMap != null) {
            LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
            CircleOptions option = new CircleOptions().fillColor(0x33ea4144).center(latLng).stroke(new Stroke(2, Color.parseColor("#ea4144"))).radius((int) radius);
            this.baiduMap.addOverlay(option);
        }
        return null;
    }
}
