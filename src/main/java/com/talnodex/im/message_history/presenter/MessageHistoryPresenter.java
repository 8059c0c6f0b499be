/*
 * Extracts the messages packed inside one merged message and hands them to the attached view.
 * loadMergedMessages reads the "merge" entry of the message's extension map on a cached-pool
 * thread and parses it with Gson into a MergeBean. showMessages then posts the contained list
 * through postToMainThread, so the view is only called on the main thread.
 */
package com.talnodex.im.message_history.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.im.message_history.view.MessageHistoryView;
import com.talnodex.im.send.data.entity.MergeBean;
import com.talnodex.im.send.data.entity.MessageInfo;

import java.util.List;

public class MessageHistoryPresenter extends BasePresenter<MessageHistoryView<MessageInfo>> {

    public void loadMergedMessages(final MessageInfo messageInfo) {

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {

                MergeBean mergeBean = new Gson().fromJson(messageInfo.getExtention().get("merge"), MergeBean.class);
                showMessages(mergeBean.getContent());
            }
        });
    }

    private void showMessages(final List<MessageInfo> messages) {
        // Parsing runs on a worker thread, but the list is passed to the view through the main
        // thread.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showMessages(messages);
            }
        });
    }
}
