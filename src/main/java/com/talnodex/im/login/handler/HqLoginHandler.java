/*
 * Final login step: when the connection manager reports a connection, it loads conversations
 * through ConversationPresenter and passes the outcome to the callback from createCallback. That
 * callback moves on to a next handler if one is set; otherwise, because isFinalStep returns true,
 * it reports success to the ConnectCallback. Without a connection it reports onFail at once, or
 * does nothing if no callback was set.
 */
package com.talnodex.im.login.handler;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.ResultCallback2;
import com.talnodex.im.conversation.presenter.ConversationPresenter;
import com.talnodex.im.utils.ConnectionManager;
import com.talnodex.log.Logs;

public final class HqLoginHandler extends LoginHandler {

    @Override
    public void execute() {
        ConnectionManager connectionManager = ConnectionManager.getInstance(SOSApplication.getAppContext());
        if (connectionManager.isConnected()) {
            loadHqConversation(createCallback());
        } else {
            if (getCallback() != null) {
                getCallback().onFail();
            }
        }
    }

    private void loadHqConversation(final ResultCallback2<Boolean> callback) {
        ConversationPresenter presenter = new ConversationPresenter(SOSApplication.getAppContext());
        // Progress reports are ignored; only onFinish and onError end the step, passing true or
        // false to the chain callback.
        presenter.loadConversations(new ConversationPresenter.ConversationCallback() {
            @Override
            public void onFinish() {
                Logs.info(TAG, "loadHQConversation success");
                callback.onResult(true);
            }

            @Override
            public void onError(int code, String error) {
                Logs.info(TAG, "loadHQConversation fail");
                callback.onResult(false);
            }

            @Override
            public void onProgress(int progress) {

            }

        });
    }

    @Override
    protected boolean isFinalStep() {
        return true;
    }
}
