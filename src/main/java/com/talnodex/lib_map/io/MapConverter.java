/*
 * Creates marker objects from bitmaps or drawable resources, and converts between AreaLevel values
 * and zoom levels through one table indexed by ordinal.
 */
package com.talnodex.lib_map.io;

import android.content.Context;
import android.graphics.Bitmap;

import com.talnodex.lib_map.AreaLevel;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;

/**
 * 标记创建和区域级别与标准缩放级别的换算。
 */
public class MapConverter {
    /**
     * 各区域级别对应的标准缩放级别，顺序与AreaLevel相同。
     */
    private static final float[] LEVEL_ZOOMS = {4f, 7f, 11f, 13f, 15f};

    public static float zoomForLevel(AreaLevel level) {
        // The table is indexed by ordinal, so adding or reordering AreaLevel constants requires
        // updating LEVEL_ZOOMS.
        return LEVEL_ZOOMS[level.ordinal()];
    }

    /**
     * 缩放级别所在的区域级别：不超过该缩放级别的最细一级。
     */
    public static AreaLevel levelForZoom(float zoom) {
        // The thresholds ascend, so the last one reached wins. Zoom 12 gives the level of ordinal
        // 2 (threshold 11), and any zoom below 4 stays COUNTRY.
        AreaLevel result = AreaLevel.COUNTRY;
        for (AreaLevel level : AreaLevel.values()) {
            if (zoom >= LEVEL_ZOOMS[level.ordinal()]) {
                result = level;
            }
        }
        return result;
    }

    public static MapMarker createBitmapMarker(MapPoint point, Bitmap icon) {
        return new MapMarker(point, icon);
    }

    public static MapMarker toMarker(Context context, MapPoint point, int iconRes) {
        return createBitmapMarker(point, BitmapDescriptorFactory2.fromResource(context, iconRes));
    }
}
