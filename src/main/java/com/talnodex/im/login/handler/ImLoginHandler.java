/*
 * Login step that, when the connection manager reports a connection, signs in to the EMClient SDK
 * with the stored IM id and password and passes the SDK's outcome to the chain callback from
 * createCallback. Without a connection it reports onFail, or nothing if no callback is set. It
 * does not override isFinalStep, so if it ends a chain, a successful login still reports onFail.
 */
package com.talnodex.im.login.handler;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.ResultCallback2;
import com.talnodex.data.UserInfo;
import com.talnodex.im.emoji.EmojiManager;
import com.talnodex.im.utils.ConnectionManager;
import com.talnodex.log.Logs;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * im 登录
 */
public final class ImLoginHandler extends LoginHandler {

    @Override
    public void execute() {
        ConnectionManager connectionManager = ConnectionManager.getInstance(SOSApplication.getAppContext());
        if (connectionManager.isConnected()) {
            loginIm(UserInfo.getUserInfo().getImLoginId(), UserInfo.getUserInfo().getImLoginPwd(), createCallback());
        } else {
            if (getCallback() != null) {
                getCallback().onFail();
            }
        }
    }

    private void loginIm(String userName, String password, final ResultCallback2<Boolean> callback) {
        Logs.info(TAG, "login im, id: " + userName);
        // Emoji loading is requested before the login and regardless of its outcome.
        EmojiManager.getInstance(SOSApplication.getAppContext()).loadEmojis();
        // A null id or password is replaced with "default", so the SDK always receives non-null
        // credentials; for example, a missing password is sent as "default".
        final String username = userName == null ? "default" : userName;
        final String talnodexPwd = password == null ? "default" : password;
        Logs.info(TAG, "start to login im");
        EMClient.getInstance().login(username, talnodexPwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                Logs.info(TAG, "im login succeed");
                callback.onResult(true);
            }

            @Override
            public void onProgress(int progress, String status) {
                Logs.info(TAG, "im login progress : " + progress + ", " + status);
            }

            @Override
            public void onError(final int code, final String message) {
                Logs.info(TAG, "im login failed, errorCode:" + code + ",reason:" + message);
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }
}
