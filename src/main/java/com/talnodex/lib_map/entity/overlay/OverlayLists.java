/*
 * Orders a polyline's textures by start index, in place, so that each segment runs up to the next
 * segment's start.
 */
package com.talnodex.lib_map.entity.overlay;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 纹理列表工具。
 */
public class OverlayLists {
    /**
     * 按起点序号升序排列纹理。
     */
    public static void sortByIndex(List<OverlayItem> items) {
        Collections.sort(items, new Comparator<OverlayItem>() {
            @Override
            public int compare(OverlayItem left, OverlayItem right) {
                // Explicit three-way compare. Collections.sort is stable, so textures with the
                // same index keep their insertion order.
                return left.getIndex() < right.getIndex() ? -1 : (left.getIndex() == right.getIndex() ? 0 : 1);
            }
        });
    }
}
