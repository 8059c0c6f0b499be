/*
 * send builds the request with its activity, URL, callback and phone number, then executes it.
 * BaseRequest then calls handleResult with the server's code, which picks exactly one
 * CheckPhoneCallback method. Only code 2 and the two error codes pass on the server's notify text;
 * the others carry nothing, and a code not listed reaches no method here.
 */
package com.talnodex.user.request.login;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.talnodex.config.ApiUrls;
import com.talnodex.net.BaseRequest;
import com.talnodex.net.RequestListener;
import com.talnodex.net.UiRequestListener;

/**
 * Asks which state the account of a phone number is in. The codes are the account states that
 * RemoteUserAuthService reads: 0 registered, 2 wrong password, 3 no account, 4 account of the
 * other product, 5 no enterprise, 6 awaiting approval, 7 invited, 8 removed, 9 enterprise
 * dissolved; -4 and -5 carry a message.
 */
public class CheckPhoneRequest extends BaseRequest {
    @Override
    protected void handleResult(RequestListener listener, String code, JsonElement result, String message, String result_notify) {
        // The cast holds because send only accepts a CheckPhoneCallback as the listener.
        final CheckPhoneCallback callback = (CheckPhoneCallback) listener;
        // Codes are compared as text with the constant first, so a null code matches none of them
        // and does not throw.
        if ("0".equals(code)) {
            callback.onDone();
        } else if ("2".equals(code)) {
            callback.onPhoneChecked(result_notify);
        } else if ("3".equals(code)) {
            callback.onRejected();
        } else if ("4".equals(code)) {
            callback.onExpired();
        } else if ("5".equals(code)) {
            callback.onLimitReached();
        } else if ("6".equals(code)) {
            callback.onPending();
        } else if ("7".equals(code)) {
            callback.onBound();
        } else if ("8".equals(code)) {
            callback.onBlocked();
        } else if ("9".equals(code)) {
            callback.onNotFound();
        } else if ("-4".equals(code) || "-5".equals(code)) {
            callback.onError(result_notify);
        }
    }

    public static void send(Activity activity, String telPhone, CheckPhoneCallback callback) {
        new CheckPhoneRequest()
                .setActivity(activity)
                .setUrl(ApiUrls.getVerificationPhoneUrl())
                .setListener(callback)
                .addParam("telPhone", telPhone)
                .execute();
    }

    /**
     * All ten methods are abstract, so every caller must implement each one, even for states it
     * never expects.
     */
    public static abstract class CheckPhoneCallback extends UiRequestListener {
        public abstract void onDone();
        public abstract void onPhoneChecked(String message);
        public abstract void onRejected();
        public abstract void onExpired();
        public abstract void onLimitReached();
        public abstract void onPending();
        public abstract void onBlocked();
        public abstract void onBound();
        public abstract void onError(String message);
        public abstract void onNotFound();
    }
}
