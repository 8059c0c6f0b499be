// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Marker), written from its callers.
package com.amap.api.maps.model;

import java.util.List;

/** A marker in its map's overlay list; remove() takes it out. */
public final class Marker {
    private final List<Object> owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private String title;
    private String snippet;
    private boolean visible;
    private boolean clickable = true;
    private boolean infoWindowShown;
    private Object object;

    /**
     * Drops the options' draggable flag and z-index, which the SDK's Marker keeps.
     */
    public Marker(MarkerOptions options, List<Object> owner) {
        this.owner = owner;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.visible = options.isVisible();
    }

    public void remove() {
        owner.remove(this);
        infoWindowShown = false;
    }

    public void destroy() {
        remove();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** Draws this marker above the others. */
    public void setToTop() {
        if (owner.remove(this)) {
            owner.add(this);
        }
    }

    /**
     * Only sets a flag here and draws nothing, whereas the SDK shows the info window on the map.
     */
    public void showInfoWindow() {
        infoWindowShown = owner.contains(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
