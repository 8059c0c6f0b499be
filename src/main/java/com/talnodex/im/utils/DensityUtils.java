/*
 * Converts dp values to pixels with the display metrics from DisplayMetricsProvider; the double
 * overload narrows to float first.
 */
package com.talnodex.im.utils;

import android.util.TypedValue;

public class DensityUtils {
    public static float dpToPx(float dp) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so dp is scaled by the display density.
        return TypedValue.applyDimension(1, dp, DisplayMetricsProvider.getDisplayMetrics());
    }

    public static float dpToPx(double dp) {
        return dpToPx((float) dp);
    }
}
