/*
 * Login step that, when connected, fetches joined groups, loads all conversations and updates the
 * push nickname through the EMClient SDK, then hands true or false to the chain callback from
 * createCallback. Without a connection it reports onFail directly, or nothing when no callback is
 * set.
 */
package com.talnodex.im.login.handler;

import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.ResultCallback2;
import com.talnodex.im.utils.ConnectionManager;
import com.talnodex.log.Logs;
import com.talnodex.util.ConversationUtils;
import com.hyphenate.chat.EMClient;

/**
 * hx 获取会话等信息
 */
public final class HxLoginHandler extends LoginHandler {

    @Override
    public void execute() {
        ConnectionManager connectionManager = ConnectionManager.getInstance(SOSApplication.getAppContext());
        if (connectionManager.isConnected()) {
            loadHxConversation(createCallback());
        } else {
            if (getCallback() != null) {
                getCallback().onFail();
            }
        }
    }

    private void loadHxConversation(final ResultCallback2<Boolean> callback) {
        // The three SDK calls run in order on the calling thread; an exception from any one skips
        // the rest and reports false, even if earlier calls already took effect.
        try {
            EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
            EMClient.getInstance().chatManager().loadAllConversations();
            //更新推送的昵称
            EMClient.getInstance().pushManager().updatePushNickname(ConversationUtils.getCurrentUserName());

            Logs.info(TAG, "loadHXConversation success");
            if (callback != null) {
                callback.onResult(true);
            }
        } catch (Exception e) {
            Logs.info(TAG, "loadHXConversation fail " + Log.getStackTraceString(e));
            if (callback != null) {
                callback.onResult(false);
            }
        }

    }
}
