/*
 * Singleton broadcast receiver that sorts the active network into a NetworkType and tells its
 * registered listeners only when that type changes. The constructor seeds currentType from the
 * application context, so a first broadcast that reports the same type notifies no one. Adding,
 * removing and notifying all lock the listener list.
 */
package com.talnodex.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.RequestHeaders;
import com.talnodex.log.Logs;

import java.util.ArrayList;
import java.util.List;

public class NetReceiver extends BroadcastReceiver {


    /**
     * Created eagerly at class initialisation, so SOSApplication.getAppContext() must already
     * return a context when this class is first touched.
     */
    private static NetReceiver instance = new NetReceiver();

    private List<NetStateListener> listeners;

    private NetworkType currentType;

    private NetReceiver() {
        listeners = new ArrayList<>();
        currentType = getNetworkType(SOSApplication.getAppContext());
    }

    public static NetReceiver getInstance() {
        return instance;
    }

    public void addListener(NetStateListener netStateListener){
        synchronized (listeners) {
            listeners.add(netStateListener);
        }
    }

    public void removeListener(NetStateListener netStateListener) {
        synchronized (listeners) {
            listeners.remove(netStateListener);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkType type = getNetworkType(context);
        // The intent's extras are ignored; the state is re-read from ConnectivityManager each
        // time.
        updateStatus(type);
    }

    private void updateStatus(NetworkType type) {
        // Repeated types are suppressed: WIFI then WIFI calls no listener, while WIFI then NET_4G
        // calls each listener once with NET_4G.
        if (currentType == type) {
            return;
        }
        currentType = type;
        // Listeners run while the list is locked and being iterated, so a callback must not add or
        // remove listeners itself.
        synchronized (listeners) {
            for (NetStateListener listener : listeners) {
                listener.onNetStateChanged(type);
            }
        }
    }

    /**
     * 得到网络类型
     */
    public NetworkType getNetworkType(Context context) {
        Logs.info("NetReceiver", "getStatus");
        // Kept when there is no active network or it is neither connected nor connecting.
        NetworkType mNetWorkType = NetworkType.NET_DISCONNECT;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            // Mobile networks are graded by subtype; for example LTE gives NET_4G and an unlisted
            // subtype gives NET_UNKNOWN. Any network that is neither mobile nor Wi-Fi also gives
            // NET_UNKNOWN.
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            mNetWorkType = NetworkType.NET_2G;
                            break;
                        // These two subtypes map to NET_3G just like the later group.
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            mNetWorkType = NetworkType.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            mNetWorkType = NetworkType.NET_4G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            mNetWorkType = NetworkType.NET_3G;
                            break;
                        default:
                            mNetWorkType = NetworkType.NET_UNKNOWN;
                            break;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    mNetWorkType = NetworkType.NET_WIFI;
                    break;
                default:
                    mNetWorkType = NetworkType.NET_UNKNOWN;
                    break;
            }
        }
        Logs.info("NetReceiver", "result - " + RequestHeaders.netTypeName(mNetWorkType));
        return mNetWorkType;
    }

    public interface NetStateListener {
        void onNetStateChanged(NetworkType status);
    }


    public enum NetworkType {
        NET_DISCONNECT,
        NET_2G,
        NET_3G,
        NET_4G,
        NET_WIFI,
        NET_UNKNOWN
    }


    /**
     * Returns the last type stored by the constructor or updateStatus, not a fresh query.
     */
    public NetworkType getCurrentType() {
        return currentType;
    }
}
