/*
 * Sends a phone number and enterprise code to the URL from ApiUrls.getAgainJoinEntUrl and reports
 * the result through JoinEntListener. handleResult maps codes "0", "2", "3" and "4" to one
 * callback each, without reading the result body.
 */
package com.talnodex.user.request.login;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.talnodex.config.ApiUrls;
import com.talnodex.net.BaseRequest;
import com.talnodex.net.RequestListener;
import com.talnodex.net.UiRequestListener;

/**
 * 再次加入企业
 */
public class JoinEntRequest2 extends BaseRequest {
    @Override
    protected void handleResult(RequestListener listener, String code, JsonElement result, String message, String result_notify) {
        final JoinEntListener joinEntListener = (JoinEntListener) listener;

        // Compares code as an exact string; codes other than the four listed, such as "5" or null,
        // produce no callback.
        if ("0".equals(code)) {
            joinEntListener.onSuccess();
        } else if ("2".equals(code)) {
            joinEntListener.onCode2();
        } else if ("3".equals(code)) {
            joinEntListener.onCode3();
        } else if ("4".equals(code)) {
            joinEntListener.onCode4();
        }
    }

    /**
     * 用企业码加入企业
     */
    public static void joinEnt(Activity activity, String telPhone, String userEntCode, JoinEntListener listener) {
        // The activity and listener are attached first, then the two parameters, and execute is
        // called last once the builder is complete.
        new JoinEntRequest2()
                .setActivity(activity)
                .setUrl(ApiUrls.getAgainJoinEntUrl())
                .setListener(listener)
                .addParam("telPhone", telPhone)
                .addParam("userEntCode", userEntCode)
                .execute();
    }

    /**
     * None of the callbacks carry data, so implementations learn the outcome only from which
     * method is called.
     */
    public static abstract class JoinEntListener extends UiRequestListener {
        public abstract void onSuccess();
        public abstract void onCode2();
        public abstract void onCode3();
        public abstract void onCode4();
    }
}
