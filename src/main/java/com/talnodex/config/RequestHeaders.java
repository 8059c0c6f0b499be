/*
 * Stamps an outgoing HttpUriRequest with client headers: device id, platform, version, locale,
 * manufacturer and network type, an appType code chosen by product, and, for a logged-in user,
 * account and session identifiers. netTypeName maps the receiver's network type to the header
 * text.
 */
package com.talnodex.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.NetReceiver;
import com.talnodex.data.AppInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.common.utils.AppInfoUtils;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.ProductUtils;

import org.apache.http.client.methods.HttpUriRequest;

/** HTTP 请求通用头部：设备/版本/语言/登录态等 */
public class RequestHeaders {

    public static void applyHeaders(HttpUriRequest req) {
        Context context = SOSApplication.getAppContext();
        // setHeader replaces any existing header of the same name, so applying headers twice
        // leaves one value each.
        req.setHeader("tid", DeviceInfo.getLegacyDeviceId(context));
        req.setHeader("clientType", "ANDROID");
        req.setHeader("version", AppInfoUtils.getVersionName(context));
        req.setHeader("user-locale", DeviceInfo.getLanguageCode());
        req.setHeader("mobileModel", Build.MANUFACTURER);
        req.setHeader("net-type", netTypeName(NetReceiver.getInstance().getCurrentType()));

        // 产品类型
        if (ProductUtils.isWqProduct()) {
            req.setHeader("appType", "3");
        } else if (ProductUtils.isCrmProduct()) {
            req.setHeader("appType", "4");
        } else if (ProductUtils.isHqtProduct()) {
            req.setHeader("appType", "2");
        }

        UserInfo userInfo = UserInfo.getUserInfo();
        AppInfo.getInstance();
        // 已登录时携带用户信息
        if (ApiUrls.isLoggedIn() && userInfo != null) {
            req.setHeader("loginId", userInfo.getAccount());
            if (!TextUtils.isEmpty(userInfo.getEntCode())) {
                req.setHeader("entCode", userInfo.getEntCode());
            }
            if (!TextUtils.isEmpty(userInfo.getUid())) {
                req.setHeader("uid", userInfo.getUid());
            }
            String sessionId = userInfo.getSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                req.setHeader("sessionId", sessionId);
            }
        }
    }

    public static String netTypeName(NetReceiver.NetworkType currentType) {
        // null gives an empty header value; any type other than the four listed gives "unknow".
        if (currentType == null) {
            return "";
        }
        if (currentType == NetReceiver.NetworkType.NET_2G) {
            return "2g";
        }
        if (currentType == NetReceiver.NetworkType.NET_3G) {
            return "3g";
        }
        if (currentType == NetReceiver.NetworkType.NET_4G) {
            return "4g";
        }
        if (currentType == NetReceiver.NetworkType.NET_WIFI) {
            return "wifi";
        }
        return "unknow";
    }
}
