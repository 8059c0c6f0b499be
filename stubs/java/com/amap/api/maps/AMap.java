// Stand-in for the AMap 3D map SDK (com.amap.api.maps.AMap), written from its callers. It keeps the camera, the
// overlays and the listeners of one MapView; nothing is fetched or drawn from map data.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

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

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 19;

    private final MapView view;
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    final List<Object> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();

    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    OnMapLoadedListener loadedListener;
    private LocationSource locationSource;

    AMap(MapView view, AMapOptions options) {
        this.view = view;
        if (options != null) {
            if (options.camera != null) {
                camera = options.camera;
            }
            uiSettings.setZoomControlsEnabled(options.zoomControlsEnabled);
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    /** Applied at once; the stand-in has no animation. */
    public void animateCamera(CameraUpdate update) {
        changeCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 250, callback);
    }

    /**
     * The duration is ignored, onFinish runs at once on the calling thread, and onCancel is never
     * called. AMap instead animates and calls back when the move ends or is interrupted.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        changeCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Each change calls onCameraChange once and then onCameraChangeFinish, straight away. AMap
     * calls onCameraChange repeatedly while the camera moves and onCameraChangeFinish after it
     * stops.
     */
    private void changeCamera(CameraUpdate update) {
        camera = update.apply(camera, this);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
        view.invalidate();
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, overlays);
        overlays.add(marker);
        view.invalidate();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, overlays);
        overlays.add(circle);
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, overlays);
        overlays.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, overlays);
        overlays.add(polyline);
        return polyline;
    }

    /** Removes every marker and shape. */
    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    /** The visible markers whose position lies inside the view. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> result = new ArrayList<>();
        for (Object overlay : overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).isVisible()) {
                Point p = toScreen(((Marker) overlay).getPosition());
                if (p.x >= 0 && p.y >= 0 && p.x <= view.getWidth() && p.y <= view.getHeight()) {
                    result.add((Marker) overlay);
                }
            }
        }
        return result;
    }

    /** Hands over what the view shows now, through both callbacks (status 1: complete). */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        listener.onMapScreenShot(bitmap);
        listener.onMapScreenShot(bitmap, 1);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    // ---- projection: Web Mercator, 256 px per tile at the camera's zoom ----

    private double scale() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private static double worldX(double lng) {
        return (lng + 180) / 360;
    }

    private static double worldY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    Point toScreen(LatLng point) {
        double s = scale();
        int x = (int) Math.round((worldX(point.longitude) - worldX(camera.target.longitude)) * s + view.getWidth() / 2.0);
        int y = (int) Math.round((worldY(point.latitude) - worldY(camera.target.latitude)) * s + view.getHeight() / 2.0);
        return new Point(x, y);
    }

    LatLng fromScreen(float x, float y) {
        double s = scale();
        double wx = worldX(camera.target.longitude) + (x - view.getWidth() / 2.0) / s;
        double wy = worldY(camera.target.latitude) + (y - view.getHeight() / 2.0) / s;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, wx * 360 - 180);
    }

    float fitZoom(LatLngBounds bounds, int padding) {
        int width = Math.max(1, (view.getWidth() > 0 ? view.getWidth() : 1080) - 2 * padding);
        int height = Math.max(1, (view.getHeight() > 0 ? view.getHeight() : 1920) - 2 * padding);
        double dx = Math.abs(worldX(bounds.northeast.longitude) - worldX(bounds.southwest.longitude));
        double dy = Math.abs(worldY(bounds.northeast.latitude) - worldY(bounds.southwest.latitude));
        double zx = dx == 0 ? MAX_ZOOM : Math.log(width / (256 * dx)) / Math.log(2);
        double zy = dy == 0 ? MAX_ZOOM : Math.log(height / (256 * dy)) / Math.log(2);
        return clampZoom((float) Math.min(zx, zy));
    }

    /** A tap: the topmost visible, clickable marker under it, else the map. */
    void onTap(float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Object overlay = overlays.get(i);
            if (overlay instanceof Marker && hits((Marker) overlay, x, y)) {
                Marker marker = (Marker) overlay;
                if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
                    return;
                }
                marker.showInfoWindow();
                infoWindowView(marker);
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    void onLongPress(float x, float y) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(fromScreen(x, y));
        }
    }

    /** The adapter's view for the marker's info window; a click on it reaches the listener. */
    View infoWindowView(final Marker marker) {
        if (infoWindowAdapter == null) {
            return null;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window != null) {
            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (infoWindowClickListener != null) {
                        infoWindowClickListener.onInfoWindowClick(marker);
                    }
                }
            });
        }
        return window;
    }

    private boolean hits(Marker marker, float x, float y) {
        if (!marker.isVisible() || !marker.isClickable()) {
            return false;
        }
        Point p = toScreen(marker.getPosition());
        Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
        int w = icon == null ? 48 : icon.getWidth();
        int h = icon == null ? 48 : icon.getHeight();
        float left = p.x - w * marker.getAnchorU();
        float top = p.y - h * marker.getAnchorV();
        return x >= left && x <= left + w && y >= top && y <= top + h;
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }
}
