// Stand-in for the AMap 3D map SDK (com.amap.api.maps.CameraUpdateFactory), written from its callers.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    private interface Change {
        CameraPosition apply(CameraPosition c, AMap map);
    }

    private static CameraUpdate of(final Change change) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, AMap map) {
                return change.apply(current, map);
            }
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return of(new Change() {
            public CameraPosition apply(CameraPosition c, AMap map) {
                return position;
            }
        });
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return changeLatLng(target);
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return of(new Change() {
            public CameraPosition apply(CameraPosition c, AMap map) {
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return of(new Change() {
            public CameraPosition apply(CameraPosition c, AMap map) {
                return new CameraPosition(target, map.clampZoom(zoom), c.tilt, c.bearing);
            }
        });
    }

    /** Centres on the bounds and zooms so that they fit the view less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return of(new Change() {
            public CameraPosition apply(CameraPosition c, AMap map) {
                LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                return new CameraPosition(center, map.fitZoom(bounds, padding), c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return of(new Change() {
            public CameraPosition apply(CameraPosition c, AMap map) {
                return new CameraPosition(c.target, map.clampZoom(zoom), c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    public static CameraUpdate zoomBy(final float amount) {
        return of(new Change() {
            public CameraPosition apply(CameraPosition c, AMap map) {
                return new CameraPosition(c.target, map.clampZoom(c.zoom + amount), c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate changeTilt(final float tilt) {
        return of(new Change() {
            public CameraPosition apply(CameraPosition c, AMap map) {
                return new CameraPosition(c.target, c.zoom, Math.max(0, Math.min(60, tilt)), c.bearing);
            }
        });
    }

    public static CameraUpdate changeBearing(final float bearing) {
        return of(new Change() {
            public CameraPosition apply(CameraPosition c, AMap map) {
                return new CameraPosition(c.target, c.zoom, c.tilt, ((bearing % 360) + 360) % 360);
            }
        });
    }
}
