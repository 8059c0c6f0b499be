/*
 * Task that marks loading, loads conversations through ConversationPresenter, and then either
 * passes the listener on to ImStateManager with HQ_LOADED or marks the load state FAILURE and
 * calls the listener's onFail. The elapsed milliseconds since execute began are logged either way.
 */
package com.talnodex.im.task;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.ResultCallback2;
import com.talnodex.im.conversation.presenter.ConversationPresenter;
import com.talnodex.im.state.ImStateManager;
import com.talnodex.im.state.ImStatus;
import com.talnodex.im.state.ImStatusHelper;
import com.talnodex.im.state.LoadState;
import com.talnodex.im.state.StatusCallback;
import com.talnodex.log.Logs;

/**
 * 获取 hq 会话
 */
public class HqConversationTask extends ImTask {

    @Override
    void execute() {
        final StatusCallback listener = getListener();
        // Captured before loading starts; for example, a start at 1000 ms and a result at 1250 ms
        // logs a time of 250.
        final long startTime = System.currentTimeMillis();
        ImStatusHelper.setLoadState(LoadState.LOADING);
        loadHqConversation(new ResultCallback2<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    Logs.info("ImTask", "load hq conversation data succeed, time : " + (System.currentTimeMillis() - startTime));
                    ImStateManager.getInstance().loadStatus(listener, ImStatus.HQ_LOADED);
                } else {
                    Logs.info("ImTask", "load hq conversation data failed, time : " + (System.currentTimeMillis() - startTime));
                    ImStatusHelper.setLoadState(LoadState.FAILURE);
                    // The listener is optional; with none set, the failure shows only in the load
                    // state and the log.
                    if (listener != null) {
                        listener.onFail();
                    }
                }
            }
        });
    }

    private void loadHqConversation(final ResultCallback2<Boolean> callback) {
        final ConversationPresenter presenter = new ConversationPresenter(SOSApplication.getAppContext());
        // Progress is ignored; onFinish maps to true and onError to false, dropping the error code
        // and text.
        presenter.loadConversations(new ConversationPresenter.ConversationCallback() {
            @Override
            public void onFinish() {
                callback.onResult(true);
            }

            @Override
            public void onError(int code, String error) {
                callback.onResult(false);
            }

            @Override
            public void onProgress(int progress) {

            }

        });
    }
}
