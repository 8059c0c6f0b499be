package com.talnodex.mgm;

import java.util.HashMap;
import java.util.Map;

/**
 * The developer information of each share platform, by platform name, that the application hands
 * to ShareSDK at start. The keys of this build are placeholders, like the ShareSDK app key.
 */
public class ShareSdkConfig {

    public static final Map<String, Object> PLATFORM_CONFIG = new HashMap<>();

    static {
        String[] platforms = {"Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo"};
        for (int i = 0; i < platforms.length; i++) {
            HashMap<String, Object> info = new HashMap<>();
            info.put("Id", String.valueOf(i + 1));
            info.put("SortId", String.valueOf(i + 1));
            info.put("AppKey", "YOUR_" + platforms[i].toUpperCase() + "_APP_KEY");
            info.put("Enable", "true");
            PLATFORM_CONFIG.put(platforms[i], info);
        }
    }
}
