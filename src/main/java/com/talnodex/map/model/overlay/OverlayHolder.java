/*
 * Wraps either an AMap Circle or a library MapCircle entity. Each constructor fills one field and
 * leaves the other null.
 */
package com.talnodex.map.model.overlay;

import com.amap.api.maps.model.Circle;

public class OverlayHolder {
    private com.talnodex.lib_map.entity.graph.MapCircle entity;
    private Circle circle;

    public OverlayHolder(Circle circle) {
        this.circle = circle;
    }

    public OverlayHolder(com.talnodex.lib_map.entity.graph.MapCircle circle) {
        this.entity = circle;
    }
}
