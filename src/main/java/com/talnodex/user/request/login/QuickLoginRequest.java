/*
 * Sends a phone number, a third-party id (fastInfo), an SMS code and a type to the fast-login URL,
 * and turns the server's reply code into one call on a QuickLoginCallback. send builds and runs
 * the request. BaseRequest later hands the parsed code, result and messages to handleResult.
 * handleResult needs the listener to be the QuickLoginCallback that send registered.
 */
package com.talnodex.user.request.login;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.config.ApiUrls;
import com.talnodex.net.BaseRequest;
import com.talnodex.net.RequestListener;
import com.talnodex.net.UiRequestListener;
import com.talnodex.user.request.entity.LoginResultData;

/**
 * Binds a third-party account to a phone number (checked by SMS code) and signs in. The fields
 * and codes follow FastLoginRequest: 0 signed in, 2 not an account, 3 account of the other
 * product, 4 wrong code, 5 bad data, 6 already bound.
 */
public class QuickLoginRequest extends BaseRequest {
    /**
     * Only codes 0 and 2 to 6 reach the callback; any other code, such as 1, gets no call from
     * here. Only code 0 reads result, parsing it into LoginResultData; the other branches pass
     * nothing from the reply.
     */
    @Override
    protected void handleResult(RequestListener listener, String code, JsonElement result, String message, String result_notify) {
        // The cast holds because send always sets a QuickLoginCallback as listener; any other
        // listener type would throw ClassCastException here.
        final QuickLoginCallback callback = (QuickLoginCallback) listener;
        if ("0".equals(code)) {
            callback.onLoginSuccess(message, new Gson().fromJson(result, LoginResultData.class));
        } else if ("2".equals(code)) {
            callback.dismissDialog();
        } else if ("3".equals(code)) {
            callback.onRejected();
        } else if ("4".equals(code)) {
            callback.onExpired();
        } else if ("5".equals(code)) {
            callback.onLimitReached();
        } else if ("6".equals(code)) {
            callback.onCodeError();
        }
    }

    public static void send(Activity activity, String telPhone, String fastInfo, String verificationCode, String type,
                            QuickLoginCallback callback) {
        new QuickLoginRequest()
                .setActivity(activity)
                .setUrl(ApiUrls.getFastLoginUrl())
                .setListener(callback)
                .addParam("telPhone", telPhone)
                .addParam("fastInfo", fastInfo)
                .addParam("verificationCode", verificationCode)
                .addParam("type", type)
                .execute();
    }

    public static abstract class QuickLoginCallback extends UiRequestListener {
        public abstract void onLoginSuccess(String message, LoginResultData data);
        public abstract void dismissDialog();
        public abstract void onRejected();
        public abstract void onExpired();
        public abstract void onLimitReached();
        public abstract void onCodeError();
    }
}
