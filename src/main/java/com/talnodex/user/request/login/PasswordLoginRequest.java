/*
 * send posts the phone number and the password exactly as given, with no hashing here, and
 * handleResult turns the reply code into one PasswordLoginCallback method. Code 0 parses the
 * result into LoginResultData, and codes 5 to 9 each parse it into UserInfo2. Codes 2 and 10 pass
 * text from the app's own string resources instead of the server's. A code outside the listed ones
 * reaches no callback method.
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
import com.talnodex.user.request.entity.LoginResultData;
import com.talnodex.user.request.entity.UserInfo2;

/**
 * Login with phone number and password (the MD5 the app computes). Each server result code maps to
 * one PasswordLoginCallback callback, in the order of LoginRequest; "-1" and "1" are handled by
 * BaseRequest.
 */
public class PasswordLoginRequest extends BaseRequest {
    @Override
    protected void handleResult(RequestListener listener, String code, JsonElement result, String message, String result_notify) {
        final PasswordLoginCallback callback = (PasswordLoginCallback) listener;
        if ("0".equals(code)) {
            callback.onLoginInfo(message, new Gson().fromJson(result, LoginResultData.class));
        } else if ("2".equals(code)) {
            // The message comes from a local string resource, not from the server reply.
            callback.onNeedRegister(ResourceHelper.getString2(R.string.mimacuowu));
        } else if ("3".equals(code)) {
            callback.dismissDialog();
        } else if ("4".equals(code)) {
            callback.onRejected();
        } else if ("5".equals(code)) {
            // Codes 5 to 9 carry the same UserInfo2 shape and differ only in which method receives
            // them.
            callback.onLoginSuccess(new Gson().fromJson(result, UserInfo2.class));
        } else if ("6".equals(code)) {
            callback.onExpired(new Gson().fromJson(result, UserInfo2.class));
        } else if ("7".equals(code)) {
            callback.onFrozen(new Gson().fromJson(result, UserInfo2.class));
        } else if ("8".equals(code)) {
            callback.onSuspended(new Gson().fromJson(result, UserInfo2.class));
        } else if ("9".equals(code)) {
            callback.onSwitched(new Gson().fromJson(result, UserInfo2.class));
        } else if ("-4".equals(code)) {
            callback.onError(result_notify);
        } else if ("10".equals(code)) {
            // Two local resource strings become the top and bottom hints; the server's text is not
            // used.
            callback.onMultiEnt(ResourceHelper.getString2(R.string.qingqiyeguanliyuanshengji),
                    ResourceHelper.getString2(R.string.nindeqiyeshengjidao6_0));
        } else if ("11".equals(code) || "-5".equals(code) || "12".equals(code)) {
            callback.onBlocked(result_notify);
        }
    }

    /**
     * The password is sent under the key password exactly as passed in; any hashing is left to the
     * caller.
     */
    public static void send(Activity activity, String telPhone, String password, PasswordLoginCallback callback) {
        new PasswordLoginRequest()
                .setActivity(activity)
                .setUrl(ApiUrls.getLoginUrl())
                .setListener(callback)
                .addParam("telPhone", telPhone)
                .addParam("password", password)
                .execute();
    }

    /**
     * Every method is abstract, so each caller handles all twelve outcomes.
     */
    public static abstract class PasswordLoginCallback extends UiRequestListener {
        public abstract void onLoginInfo(String message, LoginResultData loginResultData);
        public abstract void onNeedRegister(String message);
        public abstract void dismissDialog();
        public abstract void onRejected();
        public abstract void onLoginSuccess(UserInfo2 userInfo);
        public abstract void onExpired(UserInfo2 userInfo);
        public abstract void onFrozen(UserInfo2 userInfo);
        public abstract void onSuspended(UserInfo2 userInfo);
        public abstract void onSwitched(UserInfo2 userInfo);
        public abstract void onError(String message);
        public abstract void onMultiEnt(String topHint, String bottomHint);
        public abstract void onBlocked(String message);
    }
}
