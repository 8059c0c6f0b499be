/*
 * Singleton access point for location values: the upload interval comes from LocationTracker's
 * settings with a 300-second fallback, GPS state from the system LocationManager and the last
 * point from LocationTracker. Per-locator addresses live in private SharedPreferences under keys
 * built from the locator type; saveAddress writes them and getProvider wraps them in a
 * LocationInfo. The static helpers need only a Context and do not touch the singleton.
 */
package com.ixnofen.soslocation;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

import com.ixnofen.api.LocationSettings;
import com.ixnofen.location.LocationTracker;
import com.talnodex.location.locators.HcLocation;

/**
 * 定位相关的设置和状态：上传间隔、离线记录上限、GPS开关、各定位方式最近的地址。
 */
public class LocationProvider {
    /**
     * Package-visible so other classes in this package can open the same preferences file.
     */
    static final String PREFS = "sos_location";
    /**
     * Seconds; used only while LocationTracker has no settings.
     */
    private static final int DEFAULT_UPLOAD_INTERVAL = 300;
    private static final int MAX_OFFLINE_COUNT = 500;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile LocationProvider instance;
    private final Context context;

    private LocationProvider(Context context) {
        // Keeps the application context, so the singleton does not hold on to an Activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    public static LocationProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationProvider.class) {
                if (instance == null) {
                    instance = new LocationProvider(context);
                }
            }
        }
        return instance;
    }

    /**
     * @return 上传间隔（秒），取当前员工的定位设置
     */
    public int getUploadInterval() {
        LocationSettings settings = LocationTracker.getInstance().getSettings();
        return settings == null ? DEFAULT_UPLOAD_INTERVAL : settings.getLocationInterval();
    }

    public int getMaxOfflineCount() {
        return MAX_OFFLINE_COUNT;
    }

    /**
     * @return 1表示GPS已打开，0表示关闭
     */
    public int getGpsStatus() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
    }

    /**
     * Returns LocationTracker's last valid point, which is null until track has accepted one.
     */
    public static HcLocation getLastLocation(Context context) {
        return LocationTracker.getInstance().getLastLocation();
    }

    /**
     * @param type 定位器类型
     */
    public static LocationInfo getProvider(Context context, int type) {
        // The address is null when nothing was saved for that type.
        return new LocationInfo(type, prefs(context).getString(addressKey(type), null));
    }

    static void saveAddress(Context context, int type, String address) {
        prefs(context).edit().putString(addressKey(type), address).apply();
    }

    private static String addressKey(int type) {
        // Example: type 6 gives the key "address_6".
        return "address_" + type;
    }

    static SharedPreferences prefs(Context context) {
        // Opens the same private file as the PREFS constant names, through the application
        // context.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
