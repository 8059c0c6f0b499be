/*
 * Map-ready callback that also inherits error reporting from ErrorCallback.
 */
package com.talnodex.lib_map.listener;

import com.talnodex.lib_map.base.ErrorCallback;

/**
 * 地图初始化完成（或切换地图失败）的回调。
 */
public interface MapReadyListener extends ErrorCallback {
    void onMapReady();
}
