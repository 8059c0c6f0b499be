/*
 * Sends a third-party id, a platform type, a unionId and a user name to the fast-login URL, and
 * fans the reply code out to eleven ThirdPartyLoginCallback methods. send builds and runs the
 * request; BaseRequest then calls handleResult with the reply's code, result object, message and
 * result_notify text. Depending on the code, the callback gets the parsed result, the server's
 * message or notify text, or two hint strings taken from resources.
 */
package com.talnodex.user.request.login;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.net.BaseRequest;
import com.talnodex.net.RequestListener;
import com.talnodex.net.UiRequestListener;
import com.talnodex.user.request.entity.QuickLoginResult;
import com.talnodex.user.request.entity.UserInfo2;

/**
 * Signs in with a third-party account (its id as fastInfo, the platform code as type). The codes
 * are those of PasswordLoginRequest; 3 means no phone is bound to the account yet.
 */
public class ThirdPartyLoginRequest extends BaseRequest {
    /**
     * Code 0 parses result as QuickLoginResult, codes 5 to 9 each parse it as UserInfo2, and the
     * other codes ignore it. Codes 2, -4 and -5 pass result_notify rather than message. A code
     * missing from the chain, such as 1 or 11, gives no callback.
     */
    @Override
    protected void handleResult(RequestListener listener, String code, JsonElement result, String message, String result_notify) {
        // The cast relies on send registering a ThirdPartyLoginCallback.
        final ThirdPartyLoginCallback callback = (ThirdPartyLoginCallback) listener;
        if ("0".equals(code)) {
            // Gson.fromJson returns null for a null or JSON-null result, so the callback may
            // receive a null object.
            callback.onBindInfo(message, new Gson().fromJson(result, QuickLoginResult.class));
        } else if ("2".equals(code)) {
            callback.onNeedRegister(result_notify);
        } else if ("3".equals(code)) {
            callback.dismissDialog();
        } else if ("4".equals(code)) {
            callback.onRejected();
        } else if ("5".equals(code)) {
            callback.onLoginSuccess(new Gson().fromJson(result, UserInfo2.class));
        } else if ("6".equals(code)) {
            callback.onExpired(new Gson().fromJson(result, UserInfo2.class));
        } else if ("7".equals(code)) {
            callback.onFrozen(new Gson().fromJson(result, UserInfo2.class));
        } else if ("8".equals(code)) {
            callback.onSuspended(new Gson().fromJson(result, UserInfo2.class));
        } else if ("9".equals(code)) {
            callback.onSwitched(new Gson().fromJson(result, UserInfo2.class));
        } else if ("10".equals(code)) {
            // Code 10 ignores the reply entirely and sends two fixed texts from string resources,
            // a top hint and a bottom hint.
            callback.onMultiEnt(ResourceHelper.getString2(R.string.qingqiyeguanliyuanshengji),
                    ResourceHelper.getString2(R.string.nindeqiyeshengjidao6_0));
        } else if ("-4".equals(code) || "-5".equals(code)) {
            callback.onError(result_notify);
        }
    }

    public static void send(Activity activity, String fastInfo, String type, String unionId, String userName,
                            ThirdPartyLoginCallback callback) {
        new ThirdPartyLoginRequest()
                .setActivity(activity)
                .setUrl(ApiUrls.getFastLoginUrl())
                .setListener(callback)
                .addParam("fastInfo", fastInfo)
                .addParam("type", type)
                .addParam("unionId", unionId)
                .addParam("userName", userName)
                .execute();
    }

    public static abstract class ThirdPartyLoginCallback extends UiRequestListener {
        public abstract void onBindInfo(String message, QuickLoginResult result);
        public abstract void onNeedRegister(String message);
        public abstract void dismissDialog();
        public abstract void onRejected();
        public abstract void onLoginSuccess(UserInfo2 userInfo);
        public abstract void onExpired(UserInfo2 userInfo);
        public abstract void onFrozen(UserInfo2 userInfo);
        public abstract void onSuspended(UserInfo2 userInfo);
        public abstract void onSwitched(UserInfo2 userInfo);
        public abstract void onMultiEnt(String topHint, String bottomHint);
        public abstract void onError(String message);
    }
}
