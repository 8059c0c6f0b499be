package com.xinlan.imageeditlibrary.editimage.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels of the context's screen.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
