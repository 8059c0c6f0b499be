/*
 * Classifies the active connection into one of the TYPE_ codes. It checks, in order, whether
 * anything is connected, whether it is Wi-Fi, whether it is mobile data, and then the mobile
 * subtype for its generation.
 */
package com.talnodex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Tells what kind of network the device is on. */
public class NetworkUtil {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_UNKNOWN = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_WIFI = 5;

    /** TYPE_NONE when offline, TYPE_2G to TYPE_4G on mobile data, TYPE_WIFI on Wi-Fi. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline, as does a
        // network that is present but not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_4G;
            // Every other subtype is reported as 3G, UMTS, HSPA and EVDO among them, but also an
            // unrecognised or unknown one.
            default:
                return TYPE_3G;
        }
    }
}
