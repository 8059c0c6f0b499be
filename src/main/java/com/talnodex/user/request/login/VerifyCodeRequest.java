/*
 * Posts a phone number and its SMS code to the phone-and-code check URL, and passes the reply code
 * to one of seven VerifyCodeCallback methods. send builds and runs the request, and BaseRequest
 * calls handleResult with the reply.
 */
package com.talnodex.user.request.login;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.talnodex.config.ApiUrls;
import com.talnodex.net.BaseRequest;
import com.talnodex.net.RequestListener;
import com.talnodex.net.UiRequestListener;

/**
 * Checks a phone number together with the SMS code sent to it: 0 code right, -2 code wrong, and
 * the account states of CheckPhoneRequest (3 no account, 4 other product, 7 invited); -4 and -5
 * carry a message.
 */
public class VerifyCodeRequest extends BaseRequest {
    /**
     * Each handled code calls one method. -2 goes to onLimitReached and 7 to onBlocked. -4 and -5
     * go to two separate methods, and each gets result_notify. result itself is never read, and
     * any other code gives no call.
     */
    @Override
    protected void handleResult(RequestListener listener, String code, JsonElement result, String message, String result_notify) {
        // The cast relies on send having set a VerifyCodeCallback as listener.
        final VerifyCodeCallback callback = (VerifyCodeCallback) listener;
        if ("0".equals(code)) {
            callback.onDone();
        } else if ("3".equals(code)) {
            callback.onRejected();
        } else if ("4".equals(code)) {
            callback.onExpired();
        } else if ("-2".equals(code)) {
            callback.onLimitReached();
        } else if ("7".equals(code)) {
            callback.onBlocked();
        } else if ("-4".equals(code)) {
            callback.onNeedRegister(result_notify);
        } else if ("-5".equals(code)) {
            callback.onCodeError(result_notify);
        }
    }

    public static void send(Activity activity, String telPhone, String verificationCode, VerifyCodeCallback callback) {
        new VerifyCodeRequest()
                .setActivity(activity)
                .setUrl(ApiUrls.getVerificationPhoneAndCodeUrl())
                .setListener(callback)
                .addParam("telPhone", telPhone)
                .addParam("verificationCode", verificationCode)
                .execute();
    }

    public static abstract class VerifyCodeCallback extends UiRequestListener {
        public abstract void onDone();
        public abstract void onRejected();
        public abstract void onExpired();
        public abstract void onLimitReached();
        public abstract void onBlocked();
        public abstract void onNeedRegister(String message);
        public abstract void onCodeError(String message);
    }
}
