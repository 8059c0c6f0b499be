/*
 * Callback pair invoked when a camera move starts and when it finishes, each receiving the
 * CameraPosition.
 */
package com.talnodex.lib_map.listener;

import com.talnodex.lib_map.entity.CameraPosition;

/**
 * 地图相机变化的回调。
 */
public interface CameraChangeListener {
    void onCameraChangeStart(CameraPosition cameraPosition);

    void onCameraChangeFinish(CameraPosition cameraPosition);
}
