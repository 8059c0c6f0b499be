/*
 * Takes the network name and BSSID from a scan result or from the connected network; only the
 * BSSID can be read back.
 */
package com.talnodex.attendance.data.entity;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

/**
 * 手机扫描到或已连接的一个Wi-Fi热点。
 */
public class WifiLocationInfo {
    private final String SSID;
    private final String BSSID;

    public WifiLocationInfo(ScanResult scanResult) {
        this.SSID = scanResult.SSID;
        this.BSSID = scanResult.BSSID;
    }

    public WifiLocationInfo(WifiInfo wifiInfo) {
        // WifiInfo.getSSID returns the name in double quotes when it decodes as UTF-8, unlike
        // ScanResult.SSID.
        this.SSID = wifiInfo.getSSID();
        this.BSSID = wifiInfo.getBSSID();
    }

    /**
     * @return 热点的MAC地址
     */
    public String getBSSID() {
        return BSSID;
    }
}
