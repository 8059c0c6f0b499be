/*
 * Callback that receives the Bitmap produced when a map snapshot completes.
 */
package com.talnodex.lib_map.listener;

import android.graphics.Bitmap;

/**
 * 地图截图完成的回调。
 */
public interface BitmapLoadListener {
    void onBitmapLoaded(Bitmap bitmap);
}
