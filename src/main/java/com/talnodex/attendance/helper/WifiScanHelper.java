/*
 * Reads Wi-Fi state from WifiManager to match nearby access points against attendance locations.
 * It also reports the connected network's signal strength, MAC address and name. Each method looks
 * up the service itself and returns a fallback when the service or the connection info is missing:
 * null, Integer.MIN_VALUE or an empty string.
 */
package com.talnodex.attendance.helper;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.talnodex.attendance.data.entity.AttendanceLocationInfo;
import com.talnodex.attendance.data.entity.WifiLocationInfo;
import com.talnodex.log.Logs;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class WifiScanHelper
{


    /**
     * 查找wifi范围内的考勤点
     */
    public static AttendanceLocationInfo findAttendanceByWifi(Context context, List<AttendanceLocationInfo> attendances)
    {
        final String logTag = "WifiScanHelper";
        Logs.info(logTag, "getSatisfiedAttendance1");

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return null;

        Logs.info(logTag, "getSatisfiedAttendance2");

        Logs.info(logTag, "getSatisfiedAttendance3");

        // Each scan result WifiManager reports becomes a WifiLocationInfo, so its BSSID can be
        // compared against attendance MACs.
        List<WifiLocationInfo> wifiInfoList = CollectionUtils.convert(wifiManager.getScanResults(), new CollectionUtils.Converter<ScanResult, WifiLocationInfo>()
        {
            @Override
            public WifiLocationInfo convert(int index, ScanResult from)
            {
                WifiLocationInfo info = new WifiLocationInfo(from);
                return info;
            }
        });

        Logs.info(logTag, "getSatisfiedAttendance4");

        // The connected network is added to the list, so a match still works when it is absent
        // from the scan results. A duplicate entry changes nothing.
        WifiInfo current = wifiManager.getConnectionInfo();
        if (current != null)
        {
            wifiInfoList.add(new WifiLocationInfo(current));
        }
        if (CollectionUtils.isEmpty(wifiInfoList))
        {
            Logs.info(logTag, "getSatisfiedAttendance5");
            return null;
        }

        Logs.info(logTag, "getSatisfiedAttendance6: " + wifiInfoList.toString());

        // Locations are checked in list order. The first one with isWifi "y" in any case, a
        // non-null MAC and a BSSID equal to that MAC ignoring case is returned. Null is returned
        // when none match.
        for (AttendanceLocationInfo a : attendances)
        {
            if (!"y".equalsIgnoreCase(a.getIsWifi()))
            {
                continue;
            }
            String mac = a.getMacAddress();
            if (mac == null) continue;

            for (WifiLocationInfo info : wifiInfoList)
            {
                if (mac.equalsIgnoreCase(info.getBSSID()))
                {
                    return a;
                }
            }
        }

        Logs.info(logTag, "getSatisfiedAttendance7");
        return null;
    }

    /**
     * 获取wifi强度
     */
    public static int getWifiRssi(Context context)
    {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Integer.MIN_VALUE means no reading, and lies far below any real RSSI value in dBm.
        if (wifiManager == null) return Integer.MIN_VALUE;

        WifiInfo current = wifiManager.getConnectionInfo();
        if (current != null)
        {
            return current.getRssi();
        }
        return Integer.MIN_VALUE;

    }

    /**
     * 获取本机wifi的mac地址
     */
    public static String getWifiMac(Context context)
    {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return "";

        // Otherwise returns whatever the connection info reports, unchanged.
        WifiInfo current = wifiManager.getConnectionInfo();
        if (current != null)
        {
            return current.getMacAddress();
        }
        return "";
    }

    /**
     * 获取wifi名
     */
    public static String getWifiSsid(Context context)
    {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return "";

        // The name is returned exactly as WifiInfo reports it, with no trimming or unquoting.
        WifiInfo current = wifiManager.getConnectionInfo();
        if (current != null)
        {
            return current.getSSID();
        }
        return "";
    }
}
