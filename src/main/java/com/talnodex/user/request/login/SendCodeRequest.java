/*
 * Posts one phone number to the cancel-join-enterprise URL and routes the server's reply code to a
 * SendCodeCallback. send builds and runs the request, and BaseRequest calls handleResult with the
 * reply.
 */
package com.talnodex.user.request.login;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.talnodex.config.ApiUrls;
import com.talnodex.net.BaseRequest;
import com.talnodex.net.RequestListener;
import com.talnodex.net.UiRequestListener;

/**
 * Withdraws the user's application to join an enterprise: 0 withdrawn, then the account states of
 * CheckPhoneRequest (3 no account, 4 other product, 5 no enterprise) and 6 when the administrator
 * has already decided.
 */
public class SendCodeRequest extends BaseRequest {
    /**
     * Code 0 calls dismissDialog, and codes 3 to 6 each call one other method. Codes 1 and 2, and
     * any other value, give no call. result is never read.
     */
    @Override
    protected void handleResult(RequestListener listener, String code, JsonElement result, String message, String result_notify) {
        // The cast relies on send having set a SendCodeCallback as listener.
        final SendCodeCallback callback = (SendCodeCallback) listener;
        if ("0".equals(code)) {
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

    /**
     * Only telPhone is sent; no code or other value goes with it.
     */
    public static void send(Activity activity, String telPhone, SendCodeCallback callback) {
        new SendCodeRequest()
                .setActivity(activity)
                .setUrl(ApiUrls.getCancelJoinEntUrl())
                .setListener(callback)
                .addParam("telPhone", telPhone)
                .execute();
    }

    public static abstract class SendCodeCallback extends UiRequestListener {
        public abstract void dismissDialog();
        public abstract void onRejected();
        public abstract void onExpired();
        public abstract void onLimitReached();
        public abstract void onCodeError();
    }
}
