/*
 * Wraps an AMap map view behind the MapEngine interface: it builds either a MapView or a
 * TextureMapView, forwards lifecycle calls to it, and moves the camera and places markers, circles
 * and lines. restoreState must run first, because it calls initMap, which gets the AMap and
 * creates the marker and line lists; until then every method guarded by an aMap null check does
 * nothing. Points arrive as MapPoint2 values, read either through getY/getX divided by 100000 or
 * through getLatitude/getLongitude. Map events are turned back into MapPoint2 values for the
 * single MarkerCallback. The fields locationMarker, secondaryMarker, accuracyCircle, markers and
 * polylines hold the overlays that later calls replace or remove.
 */
package com.talnodex.map.c.baidu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;
import com.talnodex.map.config.MapLevel;
import com.talnodex.map.controller.MarkerCallback;
import com.talnodex.map.engine.MapEngine;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.map.model2.MapDisplayOptions;
import com.talnodex.map.model.overlay.OverlayHolder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.LatLonPointConverter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as its own screenshot listener, so setStyle and onMapScreenShot share the stylePath
 * field, and as the MapLevel level provider through getLevel.
 */
public class GaodeMapRenderer implements AMap.OnMapScreenShotListener, MapEngine, MapLevel.LevelProvider {
    private String tag = "GaodeRenderer";
    private AMap aMap;
    private MapView mapView;
    private TextureMapView textureMapView;
    /**
     * Zoom used by addMarker and hideMarker when they recenter; getMaxZoomLevel and getLevel use
     * their own fixed numbers.
     */
    private float defaultZoom = 17;
    /**
     * Single marker replaced by removeMarker, showInfoWindow and linkPoints; remove() is called on
     * it, but the field keeps the old reference afterwards.
     */
    private Marker locationMarker;
    /**
     * Second single marker, set by updateMarker and linkPoints; setMarkerAnchor declares a local
     * of the same name, so the markers it creates go into the markers list instead.
     */
    private Marker secondaryMarker;
    /**
     * Only circle that hideMarker keeps; each hideMarker call removes the previous circle before
     * adding the next.
     */
    private Circle accuracyCircle;
    private Polyline polyline;
    /**
     * Markers from addMarkers and setMarkerAnchor; the list is created in initMap, so it is null
     * until restoreState has run.
     */
    private List<Marker> markers;
    /**
     * Lines drawn by addOverlays, removed by clear.
     */
    private List<Polyline> polylines;
    /**
     * Read when each event fires by the listeners that initMap registers, so setting it after
     * restoreState still takes effect; while it is null, most events do nothing.
     */
    private MarkerCallback listener;
    /**
     * Fixed by the constructor; every lifecycle method and getView choose the view by this flag.
     */
    private boolean useTextureView=false;

    /**
     * Always builds a plain MapView with zoom buttons off; useTextureView keeps its false default.
     */
    public GaodeMapRenderer(Context context) {
        AMapOptions options = new AMapOptions();
        options.zoomControlsEnabled(false);
        mapView = new MapView(context,options);
    }

    /**
     * Exactly one of textureMapView or mapView is created, so the other stays null for the life of
     * the renderer.
     */
    public GaodeMapRenderer(Context context, boolean useTextureView){
        super();
        if(useTextureView){
            this.useTextureView=true;
            AMapOptions options = new AMapOptions();
            options.zoomControlsEnabled(false);
            textureMapView = new TextureMapView(context,options); ;
        }else{
            AMapOptions options = new AMapOptions();
            options.zoomControlsEnabled(false);
            mapView = new MapView(context,options);
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        if(useTextureView){
            if (textureMapView != null) {
                textureMapView.onCreate(bundle);
            }
        }else{
            if(mapView != null) {
                mapView.onCreate(bundle);
            }
        }
        initMap();
    }

    @Override
    public void onPause() {
        if(useTextureView){
            if (textureMapView != null) {
                textureMapView.onPause();
            }
        }else{
            if(mapView != null) {
                mapView.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        if(useTextureView){
            if (textureMapView != null) {
                textureMapView.onResume();
            }
        }else{
            if(mapView != null) {
                mapView.onResume();
            }
        }
    }

    @Override
    public void saveState(Bundle bundle) {
        if(useTextureView){
            if (textureMapView != null) {
                textureMapView.onSaveInstanceState(bundle);
            }
        }else{
            if(mapView != null) {
                mapView.onSaveInstanceState(bundle);
            }
        }
    }

    @Override
    public void setStyle(String stylePath) {
        if (aMap != null) {
            this.stylePath = stylePath;
            aMap.getMapScreenShot(this);
        }
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap){
        // A null bitmap returns without touching the callback.
        if (null == bitmap) {
            return;
        }
        try {
            String path;
            // A null or empty path falls back to a generated file name under the current user's
            // key, so an empty setStyle argument still produces a file.
            if (stylePath == null || stylePath.equals("")) {
                path = CommonUtils.createImageFileName(ApiUrls.getCurrentUserKey(), "attendance/screenshot");

            } else {
                path = stylePath;
            }

            // Opening the stream fails on a missing directory or bad path; that goes to the outer
            // catch, which reports setInteractive(false).
            FileOutputStream fos = new FileOutputStream(
                    path);
            // Quality 100 is the highest JPEG setting; the boolean result only chooses which log
            // line is written below.
            boolean b = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // Flush and close failures are printed and swallowed, so they do not change what the
            // callback is told.
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (b) {
                Log.d(tag, ResourceHelper.getString2(R.string.jiepingchenggong));
            }
            else {
                Log.d(tag, ResourceHelper.getString2(R.string.jiepingshibai));
            }
            // Reported as success whenever no exception escaped, even if compress returned false.
            if (listener!=null){
                listener.setInteractive(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener!=null){
                listener.setInteractive(false);
            }
        }
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
    }

    @Override
    public void setMarkerCallback(MarkerCallback callback){
        this.listener= callback;
    }

    private String stylePath;

    /**
     * Runs once: the aMap null check makes later restoreState calls skip registration, so
     * listeners are never added twice.
     */
    private void initMap() {
        if (aMap == null) {
            if(useTextureView){
                aMap = textureMapView.getMap();
            }else{
                aMap = mapView.getMap();
            }
            // Camera events report the target center as scaled integers, with the longitude-based
            // value passed first. For example, latitude 31.234567 gives 3123456.7, which the int
            // cast truncates to 3123456. Movement in progress goes to onMarkerRemoved, and the
            // settled position goes to onMarkerAdded.
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    if (listener != null) {
                        int y = (int) (cameraPosition.target.longitude * 100000);
                        int x = (int) (cameraPosition.target.latitude * 100000);
                        MapPoint2 mapCenter = new MapPoint2(y, x);
                        listener.onMarkerRemoved(mapCenter);
                    }
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    if (listener != null) {
                        int y = (int) (cameraPosition.target.longitude * 100000);
                        int x = (int) (cameraPosition.target.latitude * 100000);
                        MapPoint2 mapCenter = new MapPoint2(y, x);
                        listener.onMarkerAdded(mapCenter);
                    }
                }
            });
            // Only markers carrying an object reach the callback; returning false leaves the click
            // to AMap's default handling. Every object this class attaches is a MapPoint2, which
            // the casts here and below rely on.
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (listener != null && marker.getObject() != null) {
                        return listener.onMarkerClick((MapPoint2) marker.getObject());
                    }
                    return false;
                }
            });
            aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    if (listener != null && marker.getObject() != null) {
                        listener.onInfoWindowClick((MapPoint2) marker.getObject());
                    }
                }
            });
            // For markers with an object, getInfoWindow takes the whole window from the callback.
            // Markers without one, such as those from removeMarker, get null from both methods,
            // which leaves AMap to draw its default title and snippet window.
            aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    MapPoint2 item = (MapPoint2) marker.getObject();
                    if (item != null) {
                        return listener.getInfoWindow(item);
                    }
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
            // onMapReady is reported when AMap signals the map has loaded, which can be after
            // restoreState has returned.
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    if (listener != null) {
                        listener.onMapReady();
                    }
                }
            });
            // The lists are created only here, which is why addMarkers and addOverlays depend on
            // restoreState having run.
            markers = new ArrayList<Marker>();
            polylines = new ArrayList<>();
            // The zoom is read only for the debug log.
            CameraPosition cp = aMap.getCameraPosition();
            float zoom = cp.zoom;
            Logs.debug(tag, ResourceHelper.getString2(R.string.dangqianditudesuofangjibie) + zoom);
        }
    }

    @Override
    public View getView() {
        if(useTextureView){
            return textureMapView;
        }else{
            return mapView;
        }
    }

    @Override
    public void setZoom(float zoom) {
        if (aMap != null) {
            aMap.animateCamera(CameraUpdateFactory.zoomTo(zoom));
        }
    }

    @Override
    public void addMarker(MapPoint2 mapPoint2) {
        if (aMap != null) {
            LatLonPoint llPoint = new LatLonPoint(mapPoint2.getY() / 100000.0, mapPoint2.getX() / 100000.0);
            LatLng latLng = LatLonPointConverter.toLatLng(llPoint);

            CameraUpdate mUpdate = CameraUpdateFactory.newLatLngZoom(latLng, defaultZoom);
            aMap.animateCamera(mUpdate);

        }
    }


    @Override
    public void setMarkerSelected(MapPoint2 mapCenter, boolean animation) {
        if (aMap != null) {
            LatLng llPoint = new LatLng(mapCenter.getLatitude(), mapCenter.getLongitude());
            if (animation) {
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(llPoint), new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        if (listener != null) {
                            listener.onMapClosed();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // 取消回调用
                    }
                });
            } else {
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(llPoint));
            }
        }
    }

    @Override
    public void animateMarker(MapPoint2 mapPoint2, float zoom, boolean animation) {
        if (aMap != null) {
            LatLonPoint llPoint = new LatLonPoint(mapPoint2.getLatitude(), mapPoint2.getLongitude());
            LatLng latLng = LatLonPointConverter.toLatLng(llPoint);
            if (animation) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
            } else {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
            }
        }
    }

    @Override
    public void addMarkersAt(List<MapPoint2> mapPoint2s, int padding) {
        if (aMap != null) {
            if (mapPoint2s != null && mapPoint2s.size() > 0) {
                LatLngBounds.Builder builder = LatLngBounds.builder();
                for (MapPoint2 center : mapPoint2s) {
                    builder.include(new LatLng(center.getLatitude(), center.getLongitude()));
                }
                LatLngBounds bound = builder.build();
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bound, padding), new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        if (listener != null) {
                            listener.onMapClosed();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // 取消回调用
                    }
                });
            }
        }
    }

    @Override
    public void removeMarker(MapPoint2 mapPoint2) {
        if (aMap != null) {
            if (locationMarker != null) {
                clearMarkers(mapPoint2);
            }
            locationMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(com.talnodex.mgm.jdy.R.drawable.location_poi_loc))
                    .title(mapPoint2.getTitle())
                    .snippet(mapPoint2.getSubTitle())
                    .position(new LatLng(mapPoint2.getY() / 100000.0, mapPoint2.getX() / 100000.0))
            );
            // The info window opens only for a non-empty title; with no object attached, clicks on
            // this marker never reach the callback.
            if (!TextUtils.isEmpty(mapPoint2.getTitle())) {
                locationMarker.showInfoWindow();
            }
        }
    }

    @Override
    public void showInfoWindow(MapPoint2 mapPoint2) {
        if (aMap != null) {
            if (locationMarker != null) {
                clearAllMarkers();
            }
            locationMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(com.talnodex.mgm.jdy.R.drawable.location_poi_loc))
                    .title(mapPoint2.getTitle())
                    .snippet(mapPoint2.getSubTitle())
                    .position(new LatLng(mapPoint2.getY() / 100000.0, mapPoint2.getX() / 100000.0))
            );
            locationMarker.setObject(mapPoint2);
        }
    }

    @Override
    public void setMarkerAnchor(MapPoint2 mapPoint2, float anchorU, float anchorV) {
        if (aMap != null) {
            List<Marker> list = aMap.getMapScreenMarkers();
            if (null != list && list.size() >= 1) {
                // Any exception, such as a visible marker with no object or a null tag, is
                // swallowed, so the call may end having changed nothing.
                try {
                    Marker marker = null;
                    for (Marker m : list) {
                        if (mapPoint2.getTag().equals(( (MapPoint2) m.getObject()).getTag())) {
                            marker = m;
                            break;
                        }
                    }
                    if(marker != null){
                        // remove() takes the old marker off the map, but if it was in the markers
                        // list it stays there.
                        marker.remove();
                        // 删除原来的点，再重新添加
                        Marker secondaryMarker = aMap.addMarker(new MarkerOptions()
                                .anchor(anchorU, anchorV)
                                .icon(createMarkerIcon(mapPoint2))
                                .title(mapPoint2.getTitle())
                                .snippet(mapPoint2.getSubTitle())
                                .position(new LatLng(mapPoint2.getY() / 100000.0, mapPoint2.getX() / 100000.0))
                        );
                        //标记点击事件
                        secondaryMarker.setObject(mapPoint2);
                        // The new marker's clickability follows the point. It is tracked in
                        // markers, so clearMarkers and addMarkers remove it later.
                        secondaryMarker.setClickable(mapPoint2.isClickable());
                        markers.add(secondaryMarker);
                    }
                } catch (Exception e){

                }
            }
        }
    }

    @Override
    public void updateMarker(MapPoint2 mapPoint2) {
        if (aMap != null) {
            if (secondaryMarker != null) {
                removeSecondaryMarker();
            }

            secondaryMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(mapPoint2.getBitmapRes()))
                    .title(mapPoint2.getTitle())
                    .snippet(mapPoint2.getSubTitle())
                    .position(new LatLng(mapPoint2.getY() / 100000.0, mapPoint2.getX() / 100000.0))
            );
            //标记点击事件
            secondaryMarker.setObject(mapPoint2);
            secondaryMarker.setClickable(false);

        }
    }

    /**
     * Takes the marker off the map but keeps the field set, so a later updateMarker calls remove()
     * on it again.
     */
    public void removeSecondaryMarker() {
        if (secondaryMarker != null) {
            secondaryMarker.remove();
        }
    }

    @Override
    public void linkPoints(MapPoint2 mapPoint2, MapPoint2 mapPoint3) {
        if (aMap != null) {
            if (locationMarker != null) {

                clearMarkers(mapPoint2);
            }
            secondaryMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(mapPoint2.getBitmapRes()))
                    .title(mapPoint2.getTitle())
                    .snippet(mapPoint2.getSubTitle())
                    .position(new LatLng(mapPoint2.getY() / 100000.0, mapPoint2.getX() / 100000.0))
            );
            //标记点击事件
            secondaryMarker.setObject(mapPoint2);

            locationMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(mapPoint3.getBitmapRes()))
                    .title(mapPoint3.getTitle())
                    .snippet(mapPoint3.getSubTitle())
                    .position(new LatLng(mapPoint3.getY() / 100000.0, mapPoint3.getX() / 100000.0))
            );
            locationMarker.setObject(mapPoint3);
        }
    }

    @Override
    public void unlinkPoints(MapPoint2 mapPoint2, MapPoint2 mapPoint3) {
        if (mapPoint2 != null && mapPoint3 != null) {
            removeMarker(mapPoint3);
        }
    }

    @Override
    public void addMarkers(List<MapPoint2> mapPoint2s) {
        if (aMap != null) {
            clearMarkers(null);
            if (mapPoint2s != null && mapPoint2s.size() >= 1) {
                for (MapPoint2 point : mapPoint2s) {
                    Marker marker;
                    MarkerOptions options = new MarkerOptions();
                    options.anchor(0.5f, 1f);
                    options.title(point.getTitle())
                            .snippet(point.getSubTitle())
                            .position(new LatLng(point.getY() / 100000.0, point.getX() / 100000.0));
                    BitmapDescriptor bitmapDescriptor = createMarkerIcon(point);

                    options.icon(bitmapDescriptor);

                    marker = aMap.addMarker(options);
                    // Only clickable points get the object attached, so non-clickable markers
                    // never trigger the click or info window callbacks.
                    if (point.isClickable()) {
                        marker.setObject(point);
                    }
                    marker.setClickable(point.isClickable());
                    markers.add(marker);
                }
            }
        }
    }

    /**
     * Uses the first icon source present: a view, then a bitmap, then a non-zero resource id, then
     * the default location drawable. A point with both a bitmap and a resource id therefore shows
     * the bitmap.
     */
    private BitmapDescriptor createMarkerIcon(MapPoint2 point) {
        BitmapDescriptor bitmapDescriptor;
        if (point.getResView() != null) {
            bitmapDescriptor = BitmapDescriptorFactory.fromView(point.getResView());
        } else if (point.getBitmap() != null) {
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(point.getBitmap());
        } else if (point.getBitmapRes() != 0) {
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(point.getBitmapRes());
        } else {
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(com.talnodex.mgm.jdy.R.drawable.location_poi_loc);
        }
        return bitmapDescriptor;
    }

    /**
     * Removes the two single markers and every marker in the list, then empties the list. The
     * argument is not read, so no marker is kept.
     */
    public void clearMarkers(MapPoint2 except) {

        if (locationMarker != null) {
            locationMarker.remove();
        }
        if (secondaryMarker != null) {
            secondaryMarker.remove();
        }

        if (markers != null && markers.size() > 0) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }
    }

    /**
     * Same steps as clearMarkers, for callers with no point to pass.
     */
    public void clearAllMarkers() {

        if (locationMarker != null) {
            locationMarker.remove();
        }
        if (secondaryMarker != null) {
            secondaryMarker.remove();
        }

        if (markers != null && markers.size() > 0) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }
    }

    @Override
    public void addOverlays(MapDisplayOptions... displayOptions) {


        if (aMap != null) {
            clear();

            for(MapDisplayOptions item : displayOptions) {
                List<MapPoint2> pts = item.getPoints();
                // The more-than-one check counts all points, before unlinked ones are dropped. For
                // example, five points with three linked give a three-vertex line.
                if (pts != null && pts.size() > 1) {

                    List<LatLng> points = new ArrayList<>(pts.size());
                    for (MapPoint2 v: pts) {
                        if(v.isLinked()) {
                            points.add(new LatLng(v.getLatitude(), v.getLongitude()));
                        }
                    }
                    // Styling takes the options' fields as they stand: getZoomLevel is passed as
                    // the line color, getRadius as the width, and isVisible as the dotted-line
                    // flag.
                    Polyline polyline = aMap.addPolyline(new PolylineOptions().
                            addAll(points).
                            color(item.getZoomLevel()).width(item.getRadius()).setDottedLine(item.isVisible()));
                    polylines.add(polyline);
                }
            }
        }
    }


    @Override
    public void destroy() {
        if (mapView != null) {
            mapView.onDestroy();//销毁地图
        }
        if (textureMapView != null) {
            textureMapView.onDestroy();
        }
    }

    @Override
    public void hideMarker(MapPoint2 mapPoint2) {
        if (aMap != null) {
            LatLng latLng = new LatLng(mapPoint2.getY() / 100000.0, mapPoint2.getX() / 100000.0);
            CameraUpdate mUpdate = CameraUpdateFactory.newLatLngZoom(latLng, defaultZoom);
            aMap.moveCamera(mUpdate);
            if (accuracyCircle != null) {
                accuracyCircle.remove();
            }
            accuracyCircle = aMap.addCircle(new CircleOptions().center(latLng)
                    .radius(60)
                    .strokeColor(Color.argb(35, 1, 1, 1))
                    .fillColor(Color.argb(144, 188, 228, 255))
                    .strokeWidth(3));
        }
    }

    @Override
    public OverlayHolder addCircle(MapPoint2 mapPoint2, double radius) {
        //定义圆的边线和填充颜色
        OverlayHolder holder = null;
        if (aMap != null) {
            int strokeColor = Color.parseColor("#77C5F5");
            int fillColor = 0x3377C5F5;
            Circle circle = aMap.addCircle(new CircleOptions().
                    center(new LatLng(mapPoint2.getLatitude(), mapPoint2.getLongitude())).
                    radius(radius).
                    strokeColor(strokeColor).
                    fillColor(fillColor).
                    strokeWidth(2)
            );
            holder = new OverlayHolder(circle);
        }
        return holder;
    }

    @Override
    public OverlayHolder addCircleArea(MapPoint2 mapPoint2, double radius) {
        OverlayHolder holder = null;
        if (aMap != null) {
            int strokeColor = Color.parseColor("#ea4144");
            int fillColor = 0x33EA4144;
            Circle circle = aMap.addCircle(new CircleOptions().
                    center(new LatLng(mapPoint2.getLatitude(), mapPoint2.getLongitude())).
                    radius(radius).
                    strokeColor(strokeColor).
                    fillColor(fillColor).
                    strokeWidth(2)
            );
            holder = new OverlayHolder(circle);
        }
        return holder;
    }

    @Override
    public float getZoomLevel() {
        return aMap != null && aMap.getCameraPosition() != null ? aMap.getCameraPosition().zoom : -1;
    }

    @Override
    public float getMaxZoomLevel() {
        // Matches the top of the STREET band in getLevel.
        return 19;
    }

    @Override
    public void recycle() {
        if (aMap != null) {
            aMap.getUiSettings().setAllGesturesEnabled(false);
        }
    }

    @Override
    public void clear() {
        if(polyline != null) {
            polyline.remove();
        }

        if (polylines != null && polylines.size() > 0) {
            for (Polyline item : polylines) {
                item.remove();
            }
            polylines.clear();
        }
    }

    @Override
    public void refresh() {
        aMap.clear();
    }

    @Override
    public MapLevel.Level getLevel() {
        if(aMap!=null){
            CameraPosition cameraPosition=aMap.getCameraPosition();
            float z=cameraPosition.zoom;
            if(z <= 19 && z > 13) {
                return MapLevel.Level.STREET;
            } else if(z <= 13 && z > 9) {
                return MapLevel.Level.DISTRICT;
            } else if(z <= 9 && z > 6) {
                return MapLevel.Level.CITY;
            } else if(z <= 6 && z > 3) {
                return MapLevel.Level.PROVINCE;
            } else if(z <= 3 && z > 2) {
                return MapLevel.Level.COUNTRY;
            }
        }
        return null;
    }
}
