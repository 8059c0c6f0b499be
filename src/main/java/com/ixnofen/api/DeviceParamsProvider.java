/*
 * Supplies the device record that LocationTracker turns into JSON as each valid point's detail.
 */
package com.ixnofen.api;

import com.talnodex.location.locators.LocationRecord;

/**
 * 生成随定位点上传的设备状态。
 */
public interface DeviceParamsProvider {
    LocationRecord createParams();
}
