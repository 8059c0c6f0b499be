/*
 * Restarts the location service through ServiceUtil with the context given at construction, but
 * only while the user is logged in.
 */
package com.talnodex.tinker.update.utils;

import android.content.Context;

import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;
import com.talnodex.service.location.ServiceUtil;

/**
 * 重启相关操作的管理类
 */

public class RestartOperator {

    private Context context;

    public RestartOperator(Context context) {
        this.context = context;
    }

    /**
     * 重启定位服务
     */
    public void restartLocationService() {
        boolean isLogin = ApiUrls.isLoggedIn();
        // Logged-out users get no restart and no log line.
        if (!isLogin) {
            return;
        }
        Logs.info("RestartOperater", "restartLocationService");
        ServiceUtil.startLocationService(context);
    }

}
