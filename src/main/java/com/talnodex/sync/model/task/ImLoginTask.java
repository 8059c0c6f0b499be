/*
 * Logs in to the IM server through ImStateManager and reports a fixed progress plus completion
 * when the login calls back.
 */
package com.talnodex.sync.model.task;

import com.talnodex.im.state.ImStateManager;
import com.talnodex.im.state.StatusCallback;
import com.talnodex.sync.SyncTask;

/**
 * 开始登录Im服务器
 */

public class ImLoginTask extends SyncTask {

    /**
     * 登录IM完成的进度
     */
    private static final int PROGRESS_LOGIN_IM = 50;

    public ImLoginTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        // Success and failure are handled the same way: progress is set to 50 and finished is set
        // to true. An IM login failure therefore never shows as a failed task.
        ImStateManager.getInstance().load(new StatusCallback() {
            @Override
            public void onSuccess() {

                setProgress(PROGRESS_LOGIN_IM);
                setFinished(true);

            }

            @Override
            public void onFail() {
                setProgress(PROGRESS_LOGIN_IM);
                setFinished(true);
            }
        });

    }
}
