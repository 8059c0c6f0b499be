/*
 * Loads the messages that SortMessageTask's getMessagesOfType returns for one session, on a
 * cached-pool thread. It then tells an ImageListView to show them, starting at the chosen message.
 * The repository supplies both the list and the index, and the view call is posted through
 * postToMainThread.
 */
package com.talnodex.im.message_detail.image.presenter;

import android.content.Context;

import com.talnodex.base.ThreadPools;
import com.talnodex.im.message_detail.image.view.ImageListView;
import com.talnodex.im.model.manager.message.SortMessageTask;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public class ImageListPresenter extends WeakViewPresenter {
    private SortMessageTask repository;

    public ImageListPresenter(Context context) {
        repository = new SortMessageTask();
    }

    public void attachView(ImageListView view) {
        super.attachView(view);
    }

    public void loadImages(final String sessionId, final String msgId) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<EMMessage> messages = repository.getMessagesOfType(sessionId);
                // An empty result shows nothing and leaves the view unchanged.
                if (ObjectUtils.isNotEmpty(messages)) {
                    int targetIndex = repository.indexOfMessage(msgId, messages);
                    // An id not found in the list falls back to the first entry, e.g. an unknown
                    // msgId among 5 messages opens at index 0.
                    if (targetIndex == -1) {
                        targetIndex = 0;
                    }

                    showImages(messages, targetIndex);
                }
            }
        });
    }

    private void showImages(final List<EMMessage> messages, final int targetIndex) {
        if (getView() != null && getView() instanceof ImageListView) {
            final ImageListView view = (ImageListView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.showImages(messages, targetIndex);
                }
            });
        }
    }
}
