// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapStatusUpdateFactory), written from its callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, BaiduMap map) {
                return status;
            }
        };
    }

    public static MapStatusUpdate newLatLng(final LatLng target) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, BaiduMap map) {
                return new MapStatus.Builder(current).target(target).build();
            }
        };
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, BaiduMap map) {
                return new MapStatus.Builder(current).target(target).zoom(zoom).build();
            }
        };
    }

    /** Centres on the bounds and zooms out until they fit the view (about 256 px per tile). */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, BaiduMap map) {
                float zoom = map.fitZoom(bounds);
                return new MapStatus.Builder(current).target(bounds.getCenter()).zoom(zoom).build();
            }
        };
    }

    /** Centres on the bounds and zooms so that they fit a width x height pixel area. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, BaiduMap map) {
                return new MapStatus.Builder(current).target(bounds.getCenter()).zoom(map.fitZoom(bounds, width, height)).build();
            }
        };
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return zoomBy(zoom, true);
    }

    public static MapStatusUpdate zoomBy(final float amount) {
        return zoomBy(amount, false);
    }

    public static MapStatusUpdate zoomIn() {
        return zoomBy(1, false);
    }

    public static MapStatusUpdate zoomOut() {
        return zoomBy(-1, false);
    }

    private static MapStatusUpdate zoomBy(final float value, final boolean absolute) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, BaiduMap map) {
                float zoom = absolute ? value : current.zoom + value;
                zoom = Math.max(map.getMinZoomLevel(), Math.min(map.getMaxZoomLevel(), zoom));
                return new MapStatus.Builder(current).zoom(zoom).build();
            }
        };
    }
}
