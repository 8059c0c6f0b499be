/*
 * Task that marks loading, then fetches joined groups, loads all conversations and updates the
 * push nickname through the EMClient SDK. Success hands the listener to ImStateManager with
 * HX_LOADED. Failure marks the load state FAILURE, sets the session status to LOGOUT and calls the
 * listener's onFail if one is set.
 */
package com.talnodex.im.task;

import android.util.Log;

import com.talnodex.base.callback.ResultCallback2;
import com.talnodex.im.state.ImSessionState;
import com.talnodex.im.state.ImStateManager;
import com.talnodex.im.state.ImStatus;
import com.talnodex.im.state.ImStatusHelper;
import com.talnodex.im.state.LoadState;
import com.talnodex.im.state.StatusCallback;
import com.talnodex.log.Logs;
import com.talnodex.util.ConversationUtils;
import com.hyphenate.chat.EMClient;

/**
 * 获取环信数据
 */
public class HxDataTask extends ImTask {

    @Override
    public void execute() {
        final StatusCallback listener = getListener();
        final long startTime = System.currentTimeMillis();
        ImStatusHelper.setLoadState(LoadState.LOADING);
        // loadImData calls back before it returns, so the outcome is handled on the thread that
        // runs execute.
        loadImData(new ResultCallback2<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    Logs.info("ImTask", "load hx conversation data succeed, time : " + (System.currentTimeMillis() - startTime));
                    ImStateManager.getInstance().loadStatus(listener, ImStatus.HX_LOADED);
                } else {
                    Logs.info("ImTask", "load hx conversation data failed, time : " + (System.currentTimeMillis() - startTime));
                    ImStatusHelper.setLoadState(LoadState.FAILURE);
                    // Unlike the failure paths of the other tasks here, this one also resets the
                    // session status.
                    ImSessionState.getInstance().setStatus(ImStatus.LOGOUT);
                    if (listener != null) {
                        listener.onFail();
                    }
                }
            }
        });
    }

    private void loadImData(final ResultCallback2<Boolean> callback) {
        // An exception from any SDK call skips the remaining calls and reports false, so a failed
        // nickname update fails the task even after conversations were loaded.
        try {
            EMClient.getInstance().groupManager().getJoinedGroupsFromServer();

            EMClient.getInstance().chatManager().loadAllConversations();
            //更新推送的昵称
            EMClient.getInstance().pushManager().updatePushNickname(ConversationUtils.getCurrentUserName());

            Logs.info("ImTask", "-------load im data success-------");

            if (callback != null) {
                callback.onResult(true);
            }
        } catch (Exception e) {
            Logs.info("ImTask", "-------load im data exception-------" + Log.getStackTraceString(e));
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }
}
