/*
 * Logs in with phone, password and verification code, adding a device token from DeviceInfo, and
 * routes the result code to one of LoginListener's methods. Success parses the result into a
 * LoginResultData, several account-state codes parse it into a UserInfo2, and message codes pass
 * result_notify through. Code "10" takes its two strings from app resources rather than from the
 * response. Any code not listed is ignored.
 */
package com.talnodex.user.request.login;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.net.BaseRequest;
import com.talnodex.net.RequestListener;
import com.talnodex.net.UiRequestListener;
import com.talnodex.user.request.entity.LoginResultData;
import com.talnodex.user.request.entity.UserInfo2;
import com.talnodex.util.DeviceInfo;

public class LoginRequest extends BaseRequest {
    @Override
    protected void handleResult(RequestListener listener, String code, JsonElement result, String message, String result_notify) {
        final LoginListener loginListener = (LoginListener) listener;

        // The branches test distinct exact strings, so their order does not change which one runs;
        // "-2" and "2" are different codes, and "2" has no branch here.
        if ("-2".equals(code)) {
           loginListener.onCodeMinus2();
        } else if ("0".equals(code)) {
            // The message string, not a field of the result, is what reaches onSuccess as its
            // first argument.
            loginListener.onSuccess(message, new Gson().fromJson(result, LoginResultData.class));
        } else if ("3".equals(code)) {
            loginListener.onCode3();
        } else if ("4".equals(code)) {
            loginListener.onCode4();
        } else if ("5".equals(code)) {
            // Codes "5", "6", "8" and "9" each parse the same result into a new UserInfo2; code
            // "7" has no branch and so triggers nothing.
            loginListener.onCode5(new Gson().fromJson(result, UserInfo2.class));
        } else if ("6".equals(code)) {
            loginListener.onCode6(new Gson().fromJson(result, UserInfo2.class));
        } else if ("8".equals(code)) {
            loginListener.onCode8(new Gson().fromJson(result, UserInfo2.class));
        } else if ("9".equals(code)) {
            loginListener.onCode9(new Gson().fromJson(result, UserInfo2.class));
        } else if ("-4".equals(code)) {
            loginListener.onCodeMinus4(result_notify);
        } else if ("10".equals(code)) {
            // Both titles come from string resources through ResourceHelper.getString2, so this
            // branch works the same whatever the result JSON holds.
            loginListener.onCode10(ResourceHelper.getString2(R.string.qingqiyeguanliyuanshengji),
                    ResourceHelper.getString2(R.string.nindeqiyeshengjidao6_0));
        } else if ("11".equals(code)) {
            loginListener.onCode11(result_notify);
        } else if ("-5".equals(code)) {
            // Codes "-5" and "12" are handled the same way, each passing result_notify to one
            // shared method.
            loginListener.onCodeMinus5Or12(result_notify);
        } else if ("12".equals(code)) {
            loginListener.onCodeMinus5Or12(result_notify);
        }
    }

    public static void login(Activity activity, String telPhone, String password, String verificationCode,
                             LoginRequest.LoginListener listener) {
        new LoginRequest()
                .setActivity(activity)
                .setUrl(ApiUrls.getVerificationCodeLoginUrl())
                .setListener(listener)
                .addParam("telPhone", telPhone)
                .addParam("password", password)
                .addParam("verificationCode", verificationCode)
				.addParam("deviceId", DeviceInfo.getDeviceToken(SOSApplication.getAppContext()))
                .execute();
    }

    public static abstract class LoginListener extends UiRequestListener {
        public abstract void onSuccess(String topParkId, LoginResultData loginSuccessData);
        public abstract void onCode3();
        public abstract void onCode4();
        public abstract void onCodeMinus2();
        public abstract void onCode5(UserInfo2 data);
        public abstract void onCodeMinus4(String message);
        public abstract void onCode6(UserInfo2 data);
        public abstract void onCode8(UserInfo2 data);
        public abstract void onCode9(UserInfo2 data);
        public abstract void onCode10(String toolbar_left_title, String submitButton_title);
        public abstract void onCode11(String message);
        public abstract void onCodeMinus5Or12(String message);
    }
}
