/*
 * A thin layer over ShareSDK that fetches platforms by name, maps them to numeric account codes,
 * and drives them for sharing or sign-in, passing results on through a listener. authorize turns
 * ShareSDK's three listener events into the finer AuthCallback events. It picks the error callback
 * by exception type or by platform.
 */
package com.talnodex.user.helper;

import com.talnodex.application.SOSApplication;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

/**
 * Third-party sign-in and sharing through ShareSDK. The account type of a platform is its code:
 * 1 WeChat, 2 QQ, 3 Weibo, 0 for any other.
 */
public class ShareHelper {

    public static void initSDK() {
        // The SDK is bound to the application context rather than to a screen, so it holds no
        // activity.
        ShareSDK.initSDK(SOSApplication.getAppContext());
    }

    public static void stopSDK() {
        ShareSDK.stopSDK();
    }

    public static Platform getWechat() {
        return ShareSDK.getPlatform(Wechat.NAME);
    }

    public static Platform getQZone() {
        return ShareSDK.getPlatform(QZone.NAME);
    }

    public static Platform getSinaWeibo() {
        return ShareSDK.getPlatform(SinaWeibo.NAME);
    }

    /**
     * QQ and QZone share code 2. For example, Wechat gives 1, QZone gives 2, and a name that
     * matches none of the four constants gives 0.
     */
    public static int getPlatformCode(Platform platform) {
        String name = platform.getName();
        if (Wechat.NAME.equals(name)) {
            return 1;
        } else if (QQ.NAME.equals(name) || QZone.NAME.equals(name)) {
            return 2;
        } else if (SinaWeibo.NAME.equals(name)) {
            return 3;
        }
        return 0;
    }

    /** The platform code as text, or "platform_unknow" for a platform without one. */
    public static String getPlatformId(Platform platform) {
        int code = getPlatformCode(platform);
        // Code 0 becomes the fixed text "platform_unknow"; Weibo gives "3".
        return code == 0 ? "platform_unknow" : String.valueOf(code);
    }

    public static String getUnionId(Platform platform) {
        // Reads the unionid entry from the account data ShareSDK stores for the platform.
        return platform.getDb().get("unionid");
    }

    /** Shares the url on the named platform; the listener hears the outcome. */
    public static void shareToPlatform(String platformName, String url, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setUrl(url);
        // The url fills both the link and the text of the share.
        params.setText(url);
        platform.share(params);
    }

    /** Signs in on the platform; an account already authorised is reported at once. */
    public static void authorize(Platform platform, final AuthCallback callback) {
        // onAuthStart fires first on every call, even when the account turns out to be valid.
        callback.onAuthStart(platform);
        // An account with valid authorisation gets onValidAccount instead of onAuthComplete; no
        // listener is set and no authorisation runs.
        if (platform.isAuthValid()) {
            callback.onValidAccount(platform);
            return;
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                callback.onAuthComplete(platform);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // The checks run in order: a missing WeChat client, then a missing QQ client from
                // either of the two same-named classes, then any Weibo error whatever its type.
                // Every other error, such as a QQ error while the client is present, goes to
                // onAuthError.
                if (throwable instanceof WechatClientNotExistException) {
                    callback.onWechatError(platform, throwable);
                } else if (throwable instanceof cn.sharesdk.tencent.qq.QQClientNotExistException
                        || throwable instanceof cn.sharesdk.tencent.qzone.QQClientNotExistException) {
                    callback.onQZoneError(platform, throwable);
                } else if (SinaWeibo.NAME.equals(platform.getName())) {
                    callback.onSinaWeiboError(platform, throwable);
                } else {
                    callback.onAuthError(platform, throwable);
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                callback.onAuthCancel(platform);
            }
        });
        platform.authorize();
    }

    public interface AuthCallback {
        void onAuthStart(Platform platform);

        void onValidAccount(Platform platform);

        void onAuthComplete(Platform platform);

        void onAuthError(Platform platform, Throwable throwable);

        void onAuthCancel(Platform platform);

        void onWechatError(Platform platform, Throwable throwable);

        void onQZoneError(Platform platform, Throwable throwable);

        void onSinaWeiboError(Platform platform, Throwable throwable);
    }
}
