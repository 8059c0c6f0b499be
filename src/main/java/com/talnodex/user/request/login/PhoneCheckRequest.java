/*
 * Checks a phone number at the URL from ApiUrls.getLoginValidateUrl and reports the outcome
 * through PhoneCheckListener. For code "0" the result is parsed into a LoginResultData, codes "5"
 * to "9" each parse it into a UserInfo2, and "-4" forwards result_notify. Codes "2", "3" and "4"
 * call no-argument methods. Unlike the other login requests shown, checkPhone attaches no
 * activity.
 */
package com.talnodex.user.request.login;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.config.ApiUrls;
import com.talnodex.net.BaseRequest;
import com.talnodex.net.RequestListener;
import com.talnodex.net.UiRequestListener;
import com.talnodex.user.request.entity.LoginResultData;
import com.talnodex.user.request.entity.UserInfo2;

public class PhoneCheckRequest extends BaseRequest {
    @Override
    protected void handleResult(RequestListener listener, String code, JsonElement result, String message, String result_notify) {
        final PhoneCheckListener phoneCheckListener = (PhoneCheckListener) listener;
        if ("0".equals(code)) {
            // As in LoginRequest, the message string is passed where onCheckSuccess names its
            // first parameter topParkId.
            phoneCheckListener.onCheckSuccess(message, new Gson().fromJson(result, LoginResultData.class));
        } else if ("2".equals(code)) {
            phoneCheckListener.dismissDialog();
        } else if ("3".equals(code)) {
            phoneCheckListener.onNotRegistered();
        } else if ("4".equals(code)) {
            phoneCheckListener.onAlreadyRegistered();
        } else if ("5".equals(code)) {
            // Each of codes "5" to "9" creates its own Gson and parses the result into a fresh
            // UserInfo2, so no parsed object is shared between calls.
            phoneCheckListener.onUserFound(new Gson().fromJson(result, UserInfo2.class));
        } else if ("6".equals(code)) {
            phoneCheckListener.onUserPending(new Gson().fromJson(result, UserInfo2.class));
        } else if ("7".equals(code)) {
            phoneCheckListener.onUserDisabled(new Gson().fromJson(result, UserInfo2.class));
        } else if ("8".equals(code)) {
            phoneCheckListener.onUserLocked(new Gson().fromJson(result, UserInfo2.class));
        } else if ("9".equals(code)) {
            phoneCheckListener.onUserRemoved(new Gson().fromJson(result, UserInfo2.class));
        } else if ("-4".equals(code)) {
            // Forwards result_notify, not message; a "-4" response with no notify text hands null
            // or empty text to onMessage.
            phoneCheckListener.onMessage(result_notify);
        }
    }

    /**
     * 手机号检测
     */
    public static void checkPhone(String telPhone, PhoneCheckListener listener) {
        // Only the URL, listener and one telPhone parameter are set before execute; setActivity is
        // not called on this builder.
        new PhoneCheckRequest()
                .setUrl(ApiUrls.getLoginValidateUrl())
                .setListener(listener)
                .addParam("telPhone", telPhone)
                .execute();
    }

    public static abstract class PhoneCheckListener extends UiRequestListener {
        public abstract void onCheckSuccess(String topParkId, LoginResultData loginResultData);
        public abstract void dismissDialog();
        public abstract void onNotRegistered();
        public abstract void onAlreadyRegistered();
        public abstract void onUserFound(UserInfo2 data);
        public abstract void onUserPending(UserInfo2 data);
        public abstract void onUserDisabled(UserInfo2 data);
        public abstract void onUserLocked(UserInfo2 data);
        public abstract void onUserRemoved(UserInfo2 data);
        public abstract void onMessage(String message);
    }
}
