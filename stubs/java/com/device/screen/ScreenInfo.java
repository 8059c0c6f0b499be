// Stand-in for the private com.device.screen library (not served): the screen width of the given context.
package com.device.screen;

import android.content.Context;

public class ScreenInfo {
    public final int screenWidth;
    public final int width;

    private ScreenInfo(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        width = screenWidth;
    }

    public static ScreenInfo getInstance(Context context) {
        return new ScreenInfo(context);
    }

    public static ScreenInfo get(Context context) {
        return new ScreenInfo(context);
    }
}
