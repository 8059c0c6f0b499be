/*
 * Supplies the View used as the info window for a MapMarker.
 */
package com.talnodex.lib_map;

import android.view.View;

import com.talnodex.lib_map.entity.MapMarker;

public interface InfoWindowAdapter {
    View getInfoWindow(MapMarker mapMarker);
}
