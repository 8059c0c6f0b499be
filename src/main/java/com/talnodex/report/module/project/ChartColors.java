/*
 * Holds three fixed colour palettes as int arrays, each parsed once from hex strings when the
 * class loads.
 */
package com.talnodex.report.module.project;

import android.graphics.Color;

public class ChartColors {
    public static final int[] defaultColors = {
            Color.parseColor("#F85046"),
            Color.parseColor("#6074EB"),
            Color.parseColor("#2BB5E7"),
            Color.parseColor("#20C4A8"),
            Color.parseColor("#EEEEEE"),
    };
    public static final int[] rankColors = {
            Color.parseColor("#78c750"),
            Color.parseColor("#67a1f3"),
            Color.parseColor("#d0d0d0"),
            Color.parseColor("#fb694c"),
    };
    /**
     * Holds the same four values as rankColors, with the second and fourth entries swapped.
     */
    public static final int[] alternateColors = {
            Color.parseColor("#78c750"),
            Color.parseColor("#fb694c"),
            Color.parseColor("#d0d0d0"),
            Color.parseColor("#67a1f3"),
    };
}
