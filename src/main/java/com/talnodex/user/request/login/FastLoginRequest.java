/*
 * Sends login id, password, verification code, type and an extra info string in one request and
 * reports the outcome through FastLoginListener. The request goes to the URL from
 * ApiUrls.getRegisterUserUrl. For code "0", handleResult parses the result JSON into a
 * RegisterResultData. Codes "2" to "6" each map to one method with no payload, and any other code
 * is ignored.
 */
package com.talnodex.user.request.login;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.config.ApiUrls;
import com.talnodex.net.BaseRequest;
import com.talnodex.net.RequestListener;
import com.talnodex.net.UiRequestListener;
import com.talnodex.user.request.entity.RegisterResultData;

public class FastLoginRequest extends BaseRequest {
    @Override
    protected void handleResult(RequestListener listener, String code, JsonElement result, String message, String result_notify) {
        final FastLoginListener fastLoginListener = (FastLoginListener) listener;
        if ("0".equals(code)) {
            // Gson maps the result element onto the uid, imLoginId and imLoginPwd fields by name;
            // if result is a JSON null, Gson returns null and onSuccess receives null.
            fastLoginListener.onSuccess(new Gson().fromJson(result, RegisterResultData.class));
        } else if ("2".equals(code)) {
            fastLoginListener.onCode2();
        } else if ("3".equals(code)) {
            fastLoginListener.onCode3();
        } else if ("4".equals(code)) {
            fastLoginListener.onCode4();
        } else if ("5".equals(code)) {
            fastLoginListener.onCode5();
        } else if ("6".equals(code)) {
            fastLoginListener.onCode6();
        }
    }

    /**
     * All six values are added as named parameters exactly as given; none are checked here, so
     * empty or null inputs are passed straight to addParam.
     */
    public static void fastLogin(Activity activity, String loginId, String password,
                                             String verificationCode, String type, String fastInfo, FastLoginListener listener) {
        new FastLoginRequest()
                .setActivity(activity)
                .setUrl(ApiUrls.getRegisterUserUrl())
                .setListener(listener)
                .addParam("loginId", loginId)
                .addParam("password", password)
                .addParam("verificationCode", verificationCode)
                .addParam("type", type)
                .addParam("fastInfo", fastInfo)
                .execute();
    }

    /**
     * Has one abstract method for each code that handleResult dispatches, so a subclass must
     * supply all six.
     */
    public static abstract class FastLoginListener extends UiRequestListener {
        public abstract void onSuccess(RegisterResultData registerResultData);
        public abstract void onCode2();
        public abstract void onCode3();
        public abstract void onCode4();
        public abstract void onCode5();
        public abstract void onCode6();
    }
}
