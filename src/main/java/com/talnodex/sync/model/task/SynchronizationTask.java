/*
 * Starts the IM sync of the given SyncTool, passing only this task's name.
 */
package com.talnodex.sync.model.task;

import com.talnodex.sync.SyncTask;
import com.talnodex.sync.SyncTool;

public class SynchronizationTask extends SyncTask {

    private SyncTool synchronization;

    public SynchronizationTask(SyncTool synchronization, String taskName) {
        super(taskName);
        this.synchronization = synchronization;
    }

    @Override
    public void run() {
       // run does not call setFinished itself. The tool receives only the task name.
       synchronization.syncIm(getTaskName());
    }
}
