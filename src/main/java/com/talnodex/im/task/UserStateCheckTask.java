/*
 * Task that marks loading and queries the account by the stored phone number through
 * UserAuthServiceDelegate. On success it hands the listener to ImStateManager with
 * USER_STATE_CHECKED; otherwise it marks the load state FAILURE and calls the listener's onFail
 * when one is set. The elapsed time since execute began is logged on both paths.
 */
package com.talnodex.im.task;

import com.talnodex.base.callback.ResultCallback2;
import com.talnodex.data.UserInfo;
import com.talnodex.im.state.ImStateManager;
import com.talnodex.im.state.ImStatus;
import com.talnodex.im.state.ImStatusHelper;
import com.talnodex.im.state.LoadState;
import com.talnodex.im.state.StatusCallback;
import com.talnodex.log.Logs;
import com.talnodex.user.data.auth.AuthCallback;
import com.talnodex.user.data.auth.UserAuthServiceDelegate;

/**
 * 用户状态检查
 */
public class UserStateCheckTask extends ImTask {
    @Override
    void execute() {
        final StatusCallback listener = getListener();
        // Read once before the query, so the logged time covers the whole query; for example, 2000
        // then 2600 logs 600.
        final long startTime = System.currentTimeMillis();
        ImStatusHelper.setLoadState(LoadState.LOADING);
        checkUserState(new ResultCallback2<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    Logs.info("ImTask", "user state check succeed, time : " + (System.currentTimeMillis() - startTime));
                    ImStateManager.getInstance().loadStatus(listener, ImStatus.USER_STATE_CHECKED);
                } else {
                    Logs.error("ImTask", "user state check failed, time : " + (System.currentTimeMillis() - startTime));
                    // FAILURE is set before the listener is told, so a listener that reads the
                    // load state sees the failure.
                    ImStatusHelper.setLoadState(LoadState.FAILURE);
                    if (listener != null) {
                        listener.onFail();
                    }
                }
            }
        });
    }

    private void checkUserState(final ResultCallback2<Boolean> callback) {
        UserAuthServiceDelegate userAuthServiceDelegate = new UserAuthServiceDelegate();
        // A new delegate is built for each check and the phone number is read at call time, so a
        // changed number is used on the next run.
        userAuthServiceDelegate.queryAccountByPhone(UserInfo.getUserInfo().getTelPhone(), new AuthCallback() {
            @Override
            public void onSuccess() {
                callback.onResult(true);
            }

            // onAccountState and onFailure are handled alike. The code and error text are dropped, so the
            // listener only ever sees onFail.
            @Override
            public void onAccountState(int code, String error) {
                callback.onResult(false);
            }

            @Override
            public void onFailure(int code, String error) {
                callback.onResult(false);
            }
        });
    }
}
