/*
 * Logs out of the chat client if it reports an earlier login, then reports success only if it no
 * longer does.
 */
package com.talnodex.im.state.connect.task;

import com.talnodex.im.state.connect.ConnectStateManager;
import com.talnodex.im.state.connect.ConnectTask;
import com.hyphenate.chat.EMClient;

/**
 * 说明： 退出账户
 */
public class LogoutTask extends ConnectTask {

    public LogoutTask(ConnectStateManager manager) {
        super(manager);
    }

    @Override
    public void run() {
        //TODO 是否需要设置UID登陆进行校验

        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(true);
        }
        // Checks again after logout, so a logout that leaves the client logged in counts as a
        // failure and the dispatcher retries.
        if (EMClient.getInstance().isLoggedInBefore()) {
            callback.onFail();
        } else {
            callback.onSuccess();
        }
    }
}
