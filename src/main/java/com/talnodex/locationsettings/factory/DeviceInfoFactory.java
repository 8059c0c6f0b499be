/*
 * Returns whatever DeviceInfo2.build() produces, adding no logic of its own.
 */
package com.talnodex.locationsettings.factory;

import com.talnodex.locationsettings.device.DeviceInfo2;

public class DeviceInfoFactory {
    public static DeviceInfo2 buildDeviceInfo() {
        return DeviceInfo2.build();
    }
}
