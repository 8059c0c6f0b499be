package com.talnodex.lib.common.utils;

import android.os.Build;

/**
 * 设备相关的工具。
 */

public class DeviceUtils {


    /**
     * 获取 SDK 版本
     *
     * @return 返回当前设备的 SDK 版本
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 判断是否为 Android 5.0 及以上、型号中含 Nexus 的设备
     *
     * @return 如果是查询的设备类型，返回 true；反之返回 false
     */
    public static boolean isNexusDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.MODEL.contains("Nexus");

    }
}
