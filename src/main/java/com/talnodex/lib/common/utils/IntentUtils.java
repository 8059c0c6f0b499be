package com.talnodex.lib.common.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Intent 的工具，允许用户处理获取到的 Intent 数据。
 */

public class IntentUtils {

    /**
     * 根据包名获取包的 Launcher Intent，由该 Intent 直接启动包。
     * <p>
     * <b>注意： 当包不存在时，该方法会返回空对象 null。</b>
     * </p>
     *
     * @param context     上下文
     * @param packageName 目标包的包名
     * @return 目标包的 Launcher Intent
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }
}
