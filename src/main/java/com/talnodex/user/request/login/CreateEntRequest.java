/*
 * send posts the phone number, user name, enterprise name and uid to the register-enterprise URL.
 * handleResult then routes the server code to one CreateEntCallback method; codes other than 0, 2
 * and 3 reach none.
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
 * Creates an enterprise with the user as its owner. Code 0 carries the login data of the new
 * member; 2 and 3 carry none.
 */
public class CreateEntRequest extends BaseRequest {
    @Override
    protected void handleResult(RequestListener listener, String code, JsonElement result, String message, String result_notify) {
        final CreateEntCallback callback = (CreateEntCallback) listener;
        if ("0".equals(code)) {
            // A new Gson parses the result JSON into LoginResultData, which is handed over with
            // the server message; Gson gives null when the result is null.
            callback.onCreated(message, new Gson().fromJson(result, LoginResultData.class));
        } else if ("2".equals(code)) {
            // Code 2 only asks the callback to dismiss its dialog and passes no message.
            callback.dismissDialog();
        } else if ("3".equals(code)) {
            callback.onDuplicate();
        }
    }

    public static void send(Activity activity, String telPhone, String userName, String entName, String uid,
                            CreateEntCallback callback) {
        new CreateEntRequest()
                .setActivity(activity)
                .setUrl(ApiUrls.getRegisterEntUrl())
                .setListener(callback)
                .addParam("telPhone", telPhone)
                .addParam("userName", userName)
                .addParam("entName", entName)
                .addParam("uid", uid)
                .execute();
    }

    /**
     * All three methods are abstract, so a caller has to handle each code, even when the handling
     * is only closing a dialog.
     */
    public static abstract class CreateEntCallback extends UiRequestListener {
        public abstract void onCreated(String message, LoginResultData data);
        public abstract void dismissDialog();
        public abstract void onDuplicate();
    }
}
