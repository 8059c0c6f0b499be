/*
 * When the task is cancelled, NetManager cancels every OkHttp call tagged with this task object,
 * on a separate low-priority thread, and then the normal AsyncTask cancel handling runs.
 */
package com.talnodex.util.task;

import android.os.Process;

/**
 * 能安全取消网络请求的线程AsyncTask
 */
public abstract class CancelSafeTask<Result> extends BaseAsyncTask<Result> {
    @Override
    protected void onCancelled(Result result) {
        // onCancelled runs on the main thread, so the client's cancel call is moved to a new
        // background thread.
        new Thread(new Runnable() {
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                NetManager.cancelRequests(CancelSafeTask.this);
            }
        }).start();
        super.onCancelled(result);
    }
}
