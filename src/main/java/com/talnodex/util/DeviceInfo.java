/*
 * Static helpers that read device and environment facts: a cached device id, screen and status-bar
 * sizes, network type and connectivity, GPS and Wi-Fi state, battery level, SIM operator, language
 * and brand. Traffic accounting is shared through the "Traffic" preferences file:
 * updateTotalTraffic keeps a running total across reboots, and BootReceiver calls markTrafficAdded
 * at boot so that the total carries on after the per-boot counters restart. The device id is
 * worked out once and then kept in a static field for the life of the process.
 */
package com.talnodex.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.AppInfo;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.service.location.ServiceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DeviceInfo
{
    /**
     * Process-wide cache; an empty value means no valid id has been found yet, so the lookup runs
     * again on the next call.
     */
    private static String cachedDeviceId = "";

    /**
     * 获取设备唯一标识
     */
    public static String getUniqueId(Context context)
    {
        if (!isValidId(cachedDeviceId)) {
            //其他替代方式：Build.Serial
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            //获取IMEI和平板序列号，平板序列号有可能是@bin://null/
            if (PermissionHelper.hasAllPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                // The IMEI is read only when the phone-state permission is granted; otherwise the
                // MAC address is tried next.
                cachedDeviceId = tm.getDeviceId();
            }

            if (!isValidId(cachedDeviceId)) {
                try {
                    // Colons are removed, so "aa:bb:cc:11:22:33" becomes "aabbcc112233" and then
                    // "maabbcc112233". A null MAC makes replace throw, which is caught here and
                    // leaves the id invalid.
                    cachedDeviceId = getMacAddress(context).replace(":", "");
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The prefix makes the stored value non-empty and not all zeros, so the next call
            // returns it directly; without an IMEI or MAC nothing is cached and "" is returned.
            if (isValidId(cachedDeviceId)) {
                cachedDeviceId = "m" + cachedDeviceId;
            } else {
                cachedDeviceId = "";
            }
        }
        return cachedDeviceId;
    }

    public static boolean isValidId(String id) {
        // Null and empty ids are invalid, and so are ids made only of zeros: "0000" is rejected,
        // while "0012" is accepted.
        if (!TextUtils.isEmpty(id)) {
            // 过滤bluestacks模拟器0000000
            return !id.matches("^0+$");
        }
        return false;
    }

    /**
     * 获取旧的设备唯一标识
     * 先申请过设备号oid放在本地，如果没有则和获取唯一标示id一致
     */
    @Deprecated
    public static String getLegacyDeviceId(Context context){
        // An id stored earlier in AppInfo wins; only when it is empty does this fall back to the
        // current unique id.
        String id = AppInfo.getInstance().getClientId();
        if (TextUtils.isEmpty(id)){
            id = getUniqueId(context);
        }

        return id;
    }

    /**
     * 获取设备token
     */
    public static String getDeviceToken(Context context) {
        return UidManager.getInstance().getUid(context);
    }

    /**
     * Get MAC from wifi connection info.
     */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            return info.getMacAddress();
        }
        return "";
    }

    public static int getScreenWidth() {
        return ((WindowManager) SOSApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // The status-bar dimension id is looked up by reflection on the internal R$dimen
            // class; any failure is caught and 0 is returned.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("Configs.statusBarHeight = " + statusBarHeight);
        return statusBarHeight;
    }

    /**
     * 更新累计总流量并返回
     */
    public static long updateTotalTraffic(Context context) {
        long totalTraffic = 0;
        long traffic_num = 0;
        boolean isAdd = false;

        SharedPreferences sp = context.getSharedPreferences("Traffic", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        // TrafficStats counts this app's bytes since the device booted and reports -1 when the
        // counter is unsupported, so a reboot resets the sum to a small value.
        long traffic = TrafficStats.getUidTxBytes(context.getApplicationInfo().uid);
        long traffic2 = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        traffic_num = sp.getLong("Traffic_num", 0);
        isAdd = sp.getBoolean("Traffic_bool_add", false);


        // Once a reboot has been detected, the total is the current counters plus the baseline
        // saved at that point. For example, with a baseline of 5000 and counters of 1200 + 300,
        // the total is 6500.
        if (isAdd) {
            long number = 0;
            if (traffic == -1 || traffic2 == -1) {
                traffic = 0;
                traffic2 = 0;
            }
            number = sp.getLong("Traffic_num_add", 0);
            totalTraffic = traffic + traffic2 + number;
        } else {
            // Counters below the last stored total mean they were reset. For example, stored 5000
            // and current 1200 gives 6200, and 5000 is saved as the baseline for later calls.
            if (sp.getLong("Traffic_num", 0) <= traffic + traffic2) {
                totalTraffic = traffic + traffic2;
            } else {
                totalTraffic = traffic + traffic2 + sp.getLong("Traffic_num", 0);
                spe.putBoolean("Traffic_bool_add", true);
                spe.putLong("Traffic_num_add", sp.getLong("Traffic_num", 0));
            }
        }
        // The new total becomes the reference point for the next call's reset check.
        spe.putLong("Traffic_num", totalTraffic);

        System.out.println("totalTraffic = " + totalTraffic);
        System.out.println("traffic_num = " + traffic_num);
        System.out.println("isAdd = " + isAdd);

        // commit writes synchronously, so the values are on disk before the total is returned.
        spe.commit();
        return totalTraffic;
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType(Context context) {
        String netType = "";
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // With no active network, a localized "no network" resource string is returned instead of
        // a type code.
        if (networkInfo == null) {
            return ResourceHelper.getString(R.string.wuwangluo);
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
        }
        else if (nType == ConnectivityManager.TYPE_MOBILE) {
            netType = "mobile";
            String extraInfo = networkInfo.getExtraInfo();

            // Mobile connections are split by their extra info, usually the APN: a name containing
            // "wap" gives "wap" and any other name gives "net". Types other than Wi-Fi and mobile
            // give "".
            if (extraInfo != null) {
                extraInfo.toLowerCase();
                if (extraInfo.toLowerCase().contains("wap")) {
                    netType = "wap";
                }
                else {
                    netType = "net";
                }
            }
            else {
                netType = "mobile";
            }
        }
        return netType;
    }

    /**
     * 判断是否支持GPS定位
     */
    public static boolean isGpsEnabled(Context context) {
        String str = Settings.System.getString(context
                .getContentResolver(), Settings.System.LOCATION_PROVIDERS_ALLOWED);
        if (str != null) {
            // The setting is a comma-separated provider list, so "network,gps" returns true and
            // "network" returns false.
            String[] gpsstr = str.split(",");
            if (gpsstr != null && gpsstr.length > 0) {
                for (int i = 0; i < gpsstr.length; i++) {
                    if (gpsstr[i].equalsIgnoreCase("gps")) {
                        return true;

                    }
                }
            }

        }
        return false;
    }


    /**
     * STEP 1: need to check the network connection state first
     */
    public static boolean isNetworkConnected(@NonNull Context context) {
        // Only a connected mobile-type network counts, so a device on Wi-Fi alone gets false here.
        return isNetworkTypeConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * STEP 2: find the available NetWork Type first
     *
     * @param netWorkType see {@link ConnectivityManager}
     */
    private static boolean isNetworkTypeConnected(@NonNull Context context, int netWorkType) {
        boolean connected = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // On API 21 and up, every network is scanned for the requested type; older releases query
        // that type directly.
        if (Build.VERSION.SDK_INT >= 21) {
            connected = hasConnectedNetwork(connectivityManager, netWorkType);
        } else {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(netWorkType);
            if (null != networkInfo) {
                connected = networkInfo.isConnected();
            }
        }
        return connected;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean hasConnectedNetwork(@NonNull ConnectivityManager connectivityManager, int netWorkType) {
        boolean connected = false;

        // STEP 3: get all available networks from Connectivity Manager
        Network[] networks = connectivityManager.getAllNetworks();

        // STEP 4: find the suitable network
        for (Network network : networks) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if ((null != networkInfo) && (networkInfo.getType() == netWorkType)) {
                if (networkInfo.isConnected()) {
                    connected = true;
                    break;
                }
            }
        }
        return connected;
    }


    /**
     * 标记需要添加流量
     */
    private static void markTrafficAdded(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Traffic", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        // The last stored total becomes the baseline, and the flag makes updateTotalTraffic add
        // the restarted counters to it.
        spe.putBoolean("Traffic_bool_add", true);
        spe.putLong("Traffic_num_add", sp.getLong("Traffic_num", 0));
        spe.commit();
    }

    /**
     * 找开机广播
     */
    public static class BootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logs.debug("BootReceiver","receive boot msg");

            // The traffic baseline is saved at every boot, whether or not a user is logged in.
            DeviceInfo.markTrafficAdded(context);

            if (ApiUrls.isLoggedIn()) {
                // 启动后台服务
                Logs.debug("BootReceiver","Boot: to start service");
                ServiceUtil.startServices();
            }
        }
    }

    public static int getBatteryLevel(){
        // Registering a null receiver returns the sticky battery broadcast without subscribing to
        // further updates.
        Intent batteryIntent = SOSApplication.getAppContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The level is scaled to a percentage, so level 45 on a scale of 50 gives 90.
        return (int) (level * 100.0f / scale);
    }

    public static List<String> getSecurityAppNames(){
        PackageManager pm = SOSApplication.getAppContext().getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<String> appNameList = new ArrayList<String>();

        // Each of four fixed package names, when installed, adds its display name from string
        // resources; other packages are ignored.
        for(PackageInfo packageInfo : packages){
            if("com.qihoo360.mobilesafe".equals(packageInfo.packageName)){
                appNameList.add(SOSApplication.getAppContext().getResources().getString(R.string.qihu360));
            }else if("com.baidu.mobileguardian".equals(packageInfo.packageName)){
                appNameList.add(SOSApplication.getAppContext().getResources().getString(R.string.baiduweishi));
            }else if("com.ijinshan.duba".equals(packageInfo.packageName)){
                appNameList.add(SOSApplication.getAppContext().getResources().getString(R.string.jinshanduba));
            }else if("com.tencent.qqpimsecure".equals(packageInfo.packageName)){
                appNameList.add(SOSApplication.getAppContext().getResources().getString(R.string.tengxunguanjia));
            }
        }
        return appNameList;
    }

    public static boolean isWifiOn(Context context){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    public static String getSimOperatorName(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getSimOperator();
        String operatorName = "";
        if(operator == null){
            return operatorName;
        }
        // Operator codes are matched by prefix into three groups, each with a fixed carrier name;
        // any other code gives "".
        if (operator.startsWith("46000") || operator.startsWith("46002")
                || operator.startsWith("46004") || operator.startsWith("46007")) {
            operatorName = "中国移动";
        } else if (operator.startsWith("46001") || operator.startsWith("46006")) {
            operatorName = "中国联通";
        } else if (operator.startsWith("46003") || operator.startsWith("46005")) {
            operatorName = "中国电信";
        }else {
            operatorName = "";
        }

        return operatorName;
    }

    public static String getLanguageCode()
    {
        String language = SOSApplication.getAppContext().getResources().getConfiguration().locale.getLanguage();

        if(TextUtils.isEmpty(language)){
            return "zh_CN";
        }else{
            // Every Chinese variant maps to "zh_CN", and every other language maps to "en"; for
            // example, "zh" from a zh_TW locale still gives "zh_CN".
            if(language.startsWith("zh")){
                return "zh_CN";
            }else {
                return "en";
            }
        }
    }

    public static String getOemBrand()
    {
        String brand = Build.MANUFACTURER;
        // Only two manufacturers are recognized, matched case-insensitively and returned in
        // lowercase; all others give null.
        if (brand.equalsIgnoreCase("xiaomi"))
        {
            return "xiaomi";
        }

        if (brand.equalsIgnoreCase("huawei"))
        {
            return "huawei";
        }

        return null;
    }

    /** The maker and model of the device, e.g. "Google Pixel 7". */
    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The Android release, e.g. "14". */
    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
