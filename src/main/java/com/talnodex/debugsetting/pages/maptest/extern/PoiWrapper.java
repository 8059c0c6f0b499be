/*
 * Pairs a map Poi with a mutable selected flag. wrapAll turns a whole list into wrappers that all
 * start unselected.
 */
package com.talnodex.debugsetting.pages.maptest.extern;

import com.talnodex.lib_map.entity.Poi;

import java.util.ArrayList;
import java.util.List;

public class PoiWrapper {

    private Poi poi;
    private boolean selected;

    public PoiWrapper(Poi poi) {
        this(poi, false);
    }

    public PoiWrapper(Poi poi, boolean selected) {
        this.poi = poi;
        this.selected = selected;
    }

    /**
     * Returns a new list on each call. A null input gives an empty list, and a null element gives
     * a wrapper holding null. For example, three Pois give three unselected wrappers in the same
     * order.
     */
    public static List<PoiWrapper> wrapAll(List<Poi> poiList) {
        List<PoiWrapper> wrapperList = new ArrayList<>();
        if (poiList != null) {
            for (Poi poi : poiList) {
                wrapperList.add(new PoiWrapper(poi));
            }
        }
        return wrapperList;
    }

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
}
