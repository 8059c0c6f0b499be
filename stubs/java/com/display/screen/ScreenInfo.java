// Stand-in for the private com.display.screen library (not served): the screen width of the given context.
package com.display.screen;

import android.content.Context;

public class ScreenInfo {
    public final int screenWidth;

    private ScreenInfo(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public static ScreenInfo getInstance(Context context) {
        return new ScreenInfo(context);
    }
}
