// Stand-in for MobTech ShareSDK (sharing and third-party sign-in service, not served): keeps the platform
// settings and hands out platforms whose clients are not installed.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, HashMap<String, Object>> DEV_INFO = new HashMap<>();

    public static void initSDK(Context context) {
    }

    public static void initSDK(Context context, String appKey) {
    }

    public static void stopSDK() {
    }

    public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
        DEV_INFO.put(platform, info);
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
