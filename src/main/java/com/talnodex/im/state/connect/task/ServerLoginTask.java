/*
 * Queries the account by the current user's phone number and turns the answer into the next
 * connect event: a found account requests LOGIN, and an account-state answer requests LOGOUT. A
 * query failure only reports failure, so the dispatcher retries the whole task.
 */
package com.talnodex.im.state.connect.task;

import com.talnodex.data.UserInfo;
import com.talnodex.im.state.connect.ConnectEvent;
import com.talnodex.im.state.connect.ConnectStateManager;
import com.talnodex.im.state.connect.ConnectTask;
import com.talnodex.user.data.auth.AuthCallback;
import com.talnodex.user.data.auth.UserAuthServiceDelegate;

/**
 * 说明： 连接异常：服务端登陆
 */
public class ServerLoginTask extends ConnectTask {

    public ServerLoginTask(ConnectStateManager manager) {
        super(manager);
    }

    @Override
    public void run() {
        //TODO 是否需要设置UID登陆进行校验

        setRunning(true);
        // 设置状态为登陆中

        // 登陆
        UserAuthServiceDelegate delegate = new UserAuthServiceDelegate();
        // Finding the account and being rejected both end the attempt as success; only onFailure is
        // retried.
        delegate.queryAccountByPhone(UserInfo.getUserInfo().getTelPhone(), new AuthCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
                // The callback runs first, so this event leaves pendingStates before LOGIN is
                // requested; setState still drops the LOGIN if one is already in flight.
                manager.setState(ConnectEvent.LOGIN);
                setRunning(false);
            }

            @Override
            public void onAccountState(int method, String errCode) {
                if (callback != null) {
                    callback.onSuccess();
                }
                // Same order as onSuccess, but the follow-up is LOGOUT, which runs LogoutTask on
                // the handler thread.
                manager.setState(ConnectEvent.LOGOUT);
                setRunning(false);
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onFail();
                }
                setRunning(false);
            }
        });
    }
}
