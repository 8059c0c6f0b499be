/*
 * Holds a fixed palette of eleven opaque colors, parsed once when the class loads; indexes beyond
 * 10 throw unless callers wrap them.
 */
package com.talnodex.report.chart;

import android.graphics.Color;

public class ChartColors {


    public static final int[] colors = new int[]{
            Color.parseColor("#9371f3"),
            Color.parseColor("#ea5e53"),
            Color.parseColor("#ffce08"),
            Color.parseColor("#2cc1f4"),
            Color.parseColor("#ffab1c"),
            Color.parseColor("#fa7b36"),
            Color.parseColor("#ea53b3"),
            Color.parseColor("#09d28a"),
            Color.parseColor("#2c6b96"),
            Color.parseColor("#04bbb9"),
            Color.parseColor("#2c96dd")};

}
