/*
 * Base for runnable sync jobs that report to a SyncTaskManager through onTaskEvent, using command
 * 9 for progress and 16 for completion. Events are delivered only after setTaskManager has been
 * called and until cancel is called; afterwards they are dropped silently.
 */
package com.talnodex.sync;

import android.text.TextUtils;

import com.talnodex.log.Logs;

public abstract class SyncTask implements Runnable {

    protected boolean isFinished = false;

    private boolean isCancelled = false;

    private SyncTaskManager taskManager;

    private final String taskName;

    public SyncTask(String taskName) {
        // A null or empty name fails construction.
        if (TextUtils.isEmpty(taskName)) throw new IllegalArgumentException("taskName can't be empty!");

        this.taskName = taskName;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskManager(SyncTaskManager taskManager) {
        this.taskManager = taskManager;
    }

    public SyncTaskManager getTaskManager() {
        return taskManager;
    }


    public void postMessage(int command, Object obj) {
        // The event is dropped silently when the task is cancelled or has no manager.
        if (isCancelled || taskManager == null) return;
        taskManager.onTaskEvent(this, command, obj);
    }

    /**
     * 设置当前任务进度
     * 这是个final方法，不允许重写
     *
     * @param progress : 进度值
     */
    public final void setProgress(int progress) {
        // The finished check comes first, so once finished even an out-of-range value is ignored
        // instead of throwing; otherwise 0 to 100 inclusive is accepted.
        if (isFinished) return;
        if (progress < 0 || progress > 100) {
            throw new IllegalArgumentException("progress should >=0 and <=100");
        }
        postMessage(9, progress);
    }

    public void setFinished(boolean finished){
        // Once finished is true, further calls do nothing. setFinished(false) posts an event but
        // leaves the task open for later calls.
        if (isFinished) return;
        this.isFinished = finished;
        postMessage(16, finished);
    }

    protected void onCancelled() {
        Logs.verbose("SyncTask", "task cancelled with name:" + this.taskName);
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public final void cancel() {
        // Only the first call sets the flag and runs onCancelled. run itself is not interrupted;
        // it only stops sending events.
        if (isCancelled) return;
        isCancelled = true;
        onCancelled();
    }
}
