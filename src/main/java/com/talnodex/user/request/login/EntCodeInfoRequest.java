/*
 * send stores the optional state listener on the new request before executing it, so handleResult
 * can read it when the reply comes. The enterprise codes 0, 2 and 3 always go to the callback.
 * Every other code goes to the state listener, and is dropped when there is no listener or the
 * code matches none of its five cases.
 */
package com.talnodex.user.request.login;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.config.ApiUrls;
import com.talnodex.net.BaseRequest;
import com.talnodex.net.RequestListener;
import com.talnodex.net.UiRequestListener;
import com.talnodex.user.request.entity.GetEntCodeInfoResultData;
import com.talnodex.user.request.entity.LoginResultData;

/**
 * Looks up an enterprise by its code. The callback hears about the enterprise (0 found, 2 no such
 * code, 3 dissolved); the optional listener hears the state of the user's application, with the
 * account codes that RemoteUserAuthService reads (5 not applied, 6 awaiting approval, 8 removed),
 * "01" once the user is an employee and 4 when the application was refused.
 */
public class EntCodeInfoRequest extends BaseRequest {

    /**
     * Set only in send, once per request; null is allowed.
     */
    private EntCodeListener stateListener;

    @Override
    protected void handleResult(RequestListener listener, String code, JsonElement result, String message, String result_notify) {
        final EntCodeCallback callback = (EntCodeCallback) listener;
        if ("0".equals(code)) {
            callback.onEntInfo(new Gson().fromJson(result, GetEntCodeInfoResultData.class));
        } else if ("2".equals(code)) {
            callback.dismissDialog();
        } else if ("3".equals(code)) {
            callback.onFailed();
        } else if (stateListener == null) {
            return;
        } else if ("01".equals(code)) {
            stateListener.onEmployeeFound(new Gson().fromJson(result, LoginResultData.class));
        } else if ("4".equals(code)) {
            stateListener.onExpired(result_notify);
        } else if ("5".equals(code)) {
            stateListener.onUnexamined();
        } else if ("6".equals(code)) {
            stateListener.onRejected(result_notify);
        } else if ("8".equals(code)) {
            stateListener.onPending(result_notify);
        }
    }

    public static void send(Activity activity, String telPhone, String userEntCode, EntCodeCallback callback,
                            EntCodeListener stateListener) {
        EntCodeInfoRequest request = new EntCodeInfoRequest();
        request.stateListener = stateListener;
        request.setActivity(activity)
                .setUrl(ApiUrls.getEntInfoUrl())
                .setListener(callback)
                .addParam("telPhone", telPhone)
                .addParam("userEntCode", userEntCode)
                .execute();
    }

    /**
     * Only onEntInfo must be overridden; dismissDialog and onFailed do nothing unless a subclass
     * fills them in.
     */
    public static abstract class EntCodeCallback extends UiRequestListener {
        public abstract void onEntInfo(GetEntCodeInfoResultData entInfo);
        public void dismissDialog() {
        }
        public void onFailed() {
        }
    }

    public interface EntCodeListener {
        void onUnexamined();
        void onEmployeeFound(LoginResultData result);
        void onPending(String message);
        void onRejected(String reason);
        void onExpired(String reason);
    }
}
