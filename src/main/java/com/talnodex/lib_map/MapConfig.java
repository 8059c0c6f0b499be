/*
 * Reads the Google Maps API key from the app's own manifest meta-data under
 * com.google.android.geo.API_KEY.
 */
package com.talnodex.lib_map;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 地图服务的配置，取自清单的meta-data。
 */
public class MapConfig {
    private static final String GOOGLE_API_KEY = "com.google.android.geo.API_KEY";

    /**
     * @return 清单中配置的Google地图服务key，未配置时为null
     */
    public static String getApiKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest without any meta-data bundle, or without this key, gives null.
            return info.metaData == null ? null : info.metaData.getString(GOOGLE_API_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
