/*
 * Callback with a single no-argument onCancel method.
 */
package com.talnodex.lib_map.listener;

/**
 * 地图加载完成的回调。
 */
public interface CancelListener {
    void onCancel();
}
