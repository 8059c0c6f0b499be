/*
 * Task that marks loading, makes sure the EMClient SDK is logged in with the stored IM id and
 * password, and then either hands the listener to ImStateManager with HX_LOGIN or marks the load
 * state FAILURE and calls the listener's onFail. The elapsed time since execute began is logged on
 * both paths.
 */
package com.talnodex.im.task;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.ResultCallback2;
import com.talnodex.data.UserInfo;
import com.talnodex.im.emoji.EmojiManager;
import com.talnodex.im.state.ImStateManager;
import com.talnodex.im.state.ImStatus;
import com.talnodex.im.state.ImStatusHelper;
import com.talnodex.im.state.LoadState;
import com.talnodex.im.state.StatusCallback;
import com.talnodex.log.Logs;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * im 登录
 */
public class ImLoginTask extends ImTask {
    @Override
    public void execute() {
        final StatusCallback listener = getListener();
        final long startTime = System.currentTimeMillis();
        ImStatusHelper.setLoadState(LoadState.LOADING);
        loginIm(UserInfo.getUserInfo().getImLoginId(), UserInfo.getUserInfo().getImLoginPwd(), new ResultCallback2<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    Logs.info("ImTask", "im login succeed, time : " + (System.currentTimeMillis() - startTime));
                    ImStateManager.getInstance().loadStatus(listener, ImStatus.HX_LOGIN);
                } else {
                    // Failure is logged at error level here, while the SDK callback below logs it
                    // at info level.
                    Logs.error("ImTask", "im login failed, time : " + (System.currentTimeMillis() - startTime));
                    ImStatusHelper.setLoadState(LoadState.FAILURE);
                    if (listener != null) {
                        listener.onFail();
                    }
                }
            }
        });
    }

    private void loginIm(String userName, String password, final ResultCallback2<Boolean> callback) {
        Logs.info("ImTask", "login im, id: " + userName);
        // Emojis are requested before the login check, so they load even when the login is
        // skipped.
        EmojiManager.getInstance(SOSApplication.getAppContext()).loadEmojis();

        // If the SDK reports an earlier login, the step reports success at once without calling
        // login, so the stored credentials are not sent again.
        if (EMClient.getInstance().isLoggedInBefore()) {
            Logs.info("ImTask", "IM is login already, now logout before reLogin");
            callback.onResult(true);
            return;
        }
        // Null credentials become "default"; for example, a null id with password p is sent as the
        // pair "default" and p.
        final String username = userName == null ? "default" : userName;
        final String talnodexPwd = password == null ? "default" : password;

        //登录 hx sdk
        Logs.info("ImTask", "start to login im");
        EMClient.getInstance().login(username, talnodexPwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                Logs.info("ImTask", "im login succeed");
                callback.onResult(true);
            }

            @Override
            public void onProgress(int progress, String status) {
                Logs.info("ImTask", "im login progress : " + progress + ", " + status);
            }

            @Override
            public void onError(final int code, final String message) {
                // The code and message only reach the log; the caller just gets false.
                Logs.info("ImTask", "im login failed, errorCode:" + code + ",reason:" + message);
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }
}
