/*
 * Pairs a Poi, which may not be null, with a selected flag that can be changed, for display in a
 * list. Equality and hash code depend on the Poi alone, so wrappers for equal Pois are equal
 * whatever their selected state. Flipping the flag never changes a wrapper's hash.
 */
package com.talnodex.customer.page.map.customermap.poiadapter;

import android.support.annotation.NonNull;

import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;

public class PoiWrapper {
    private final Poi poi;
    private boolean selected;

    public PoiWrapper(Poi poi) {
        this(poi, false);
    }

    PoiWrapper(Poi poi, boolean isSelected) {
        if (poi == null) {
            throw new IllegalArgumentException("poi can not be null");
        }
        this.poi = poi;
        this.selected = isSelected;
    }

    @NonNull
    public Poi getPoi() {
        return poi;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "PoiWrapper{" +
                "poi=" + poi +
                ", isSelected=" + selected +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PoiWrapper that = (PoiWrapper) o;

        // The selected flag is left out on purpose, matching hashCode.
        return poi.equals(that.poi);
    }

    @Override
    public int hashCode() {
        return poi.hashCode();
    }

    public MapPoint getMapPoint() {
        return poi.getMapPoint();
    }
}
