// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.BaiduMap), written from its callers. It keeps the camera, the
// overlays and the listeners of one MapView; nothing is fetched or drawn from map data.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private static final float MIN_ZOOM = 4;
    private static final float MAX_ZOOM = 21;

    private final MapView view;
    private MapStatus status = new MapStatus.Builder().build();
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private InfoWindow infoWindow;

    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    OnMapLoadedCallback loadedCallback;

    BaiduMap(MapView view, MapStatus initial) {
        this.view = view;
        if (initial != null) {
            this.status = initial;
        }
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    /** Applied at once; the stand-in has no animation. */
    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        changeStatus(update);
    }

    private void changeStatus(MapStatusUpdate update) {
        MapStatus next = update.apply(status, this);
        // The start, change and finish callbacks all run within this one call, while the SDK calls
        // onMapStatusChange again and again as the camera moves.
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
        status = next;
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
            statusChangeListener.onMapStatusChangeFinish(status);
        }
        view.invalidate();
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    void toTop(Marker marker) {
        if (overlays.remove(marker)) {
            overlays.add(marker);
            view.invalidate();
        }
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        view.invalidate();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (window.view != null) {
            view.addView(window.view);
        }
    }

    public void hideInfoWindow() {
        if (infoWindow != null && infoWindow.view != null) {
            view.removeView(infoWindow.view);
        }
        infoWindow = null;
    }

    /** Hands over what the view shows now. */
    public void snapshot(SnapshotReadyCallback callback) {
        // The callback runs before this method returns, with the view drawn into a new bitmap,
        // while the SDK hands over its rendered map later.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        callback.onSnapshotReady(bitmap);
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

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (view.loaded && callback != null) {
            callback.onMapLoaded();
        }
    }

    // ---- projection: Web Mercator, 256 px per tile at the camera's zoom ----

    private double scale() {
        return 256 * Math.pow(2, status.zoom);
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
        int x = (int) Math.round((worldX(point.longitude) - worldX(status.target.longitude)) * s + view.getWidth() / 2.0);
        int y = (int) Math.round((worldY(point.latitude) - worldY(status.target.latitude)) * s + view.getHeight() / 2.0);
        return new Point(x, y);
    }

    LatLng fromScreen(float x, float y) {
        double s = scale();
        double wx = worldX(status.target.longitude) + (x - view.getWidth() / 2.0) / s;
        double wy = worldY(status.target.latitude) + (y - view.getHeight() / 2.0) / s;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, wx * 360 - 180);
    }

    float fitZoom(LatLngBounds bounds) {
        return fitZoom(bounds, view.getWidth() > 0 ? view.getWidth() : 1080, view.getHeight() > 0 ? view.getHeight() : 1920);
    }

    float fitZoom(LatLngBounds bounds, int width, int height) {
        width = Math.max(1, width);
        height = Math.max(1, height);
        double dx = Math.abs(worldX(bounds.northeast.longitude) - worldX(bounds.southwest.longitude));
        double dy = Math.abs(worldY(bounds.northeast.latitude) - worldY(bounds.southwest.latitude));
        double zx = dx == 0 ? MAX_ZOOM : Math.log(width / (256 * dx)) / Math.log(2);
        double zy = dy == 0 ? MAX_ZOOM : Math.log(height / (256 * dy)) / Math.log(2);
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zx, zy)));
    }

    List<Overlay> overlays() {
        return overlays;
    }

    /** A tap: the topmost visible marker whose icon contains it, else the map. */
    void onTap(float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker && overlay.visible && hits((Marker) overlay, x, y)) {
                if (markerClickListener != null && markerClickListener.onMarkerClick((Marker) overlay)) {
                    return;
                }
                break;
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

    private boolean hits(Marker marker, float x, float y) {
        Point p = toScreen(marker.position);
        Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap();
        int w = icon == null ? 48 : icon.getWidth();
        int h = icon == null ? 48 : icon.getHeight();
        float left = p.x - w * marker.anchorX;
        float top = p.y - h * marker.anchorY;
        return x >= left && x <= left + w && y >= top && y <= top + h;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        /**
         * This stub never calls it, since it has no map data, while the SDK calls it when a POI
         * label is tapped.
         */
        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
