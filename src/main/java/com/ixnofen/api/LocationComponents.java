/*
 * Bundle the app registers with LocationTracker; registering again replaces it and clears cached
 * settings.
 */
package com.ixnofen.api;

/**
 * 应用提供给定位库的组件：上传器、定位设置和设备参数。
 */
public interface LocationComponents {
    LocationUploader getUploader();

    LocationSettings getSettings();

    DeviceParamsProvider getParamsProvider();
}
